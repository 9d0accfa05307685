/*
 * Plain holder of the chart settings: a visibility flag and line color for each plotted series,
 * axis ranges with autoscale flags, the temperature unit code, the line width, and the speedupView
 * and antialias flags. Fields are public and are read and written directly. PreferencesEngine
 * keeps one shared instance and overwrites every field from stored preferences when it is built,
 * so the initial values here matter only for instances made elsewhere.
 */
package calnozo.preferences;

import java.awt.Color;

/*
 * Struct that holds all necessary data for the charts
 * Data is stored in memory only
 */
public class Preferences_ChartsettingsStruct {
    
    public boolean at1_ckb = true;
    public Color at1_color = new Color(0x000000);
        
    public boolean at2_ckb = false;
    public Color at2_color = new Color(0x848484);
    
    public boolean pt_ckb = true;
    public Color pt_color = new Color(0xFF00FF);  
    
    public boolean rh_ckb = false;
    public Color rh_color = new Color(0x0000FF);
    
    public boolean vpd_ckb = false;
    public Color vpd_color = new Color(0x00ffff);
    
    public boolean co2_ckb = false;
    public Color co2_color = new Color(0x40FF00);
    
    public boolean powerW_ckb = false;
    public Color powerW_color = new Color(0xFFFF00);
    
    public boolean powerP_ckb = false;
    public Color powerP_color = new Color(0xFF8000);
    
    public boolean lampStatus_ckb = false;
    public boolean co2Status_ckb = false;
    public boolean co2Setpoint_ckb = false;
    public Color co2Setpoint_color = new Color(0xFF00FF);
        
    public boolean limitL_ckb = false;
    public Color limitL_color = new Color(0x006400);

    public boolean limitH_ckb = false;
    public Color limitH_color = new Color(0x000000);

    public boolean limitS_ckb = false;
    public Color limitS_color = new Color(0x848484);
    
    public boolean speedupView_ckb = true;
    
    public boolean axis_Tabs_autoscale_chk = false;
    public double axis_Tabs_min = 0;
    public double axis_Tabs_max = 100;
    
    public boolean axis_Per_autoscale_chk = false;
    public double axis_Per_min = 0;
    public double axis_Per_max = 100;
    
    public boolean axis_CO2_autoscale_chk = false;
    public double axis_CO2_min = 0;
    public double axis_CO2_max = 4000;
    
    public int display_format = PreferencesHelper.degree_celcius;// 0 = Centigrade, 1 = Fahrenheit
    public int width_graphLine = 1;
    public boolean antialias_on_ckb = false;
    
    public boolean dewpoint_ckb = false;
    /**
     * Color.RED is opaque 0xFF0000, whereas loadPrefs falls back to 0x848484 for dewpoint_color.
     */
    public Color dewpoint_color = Color.RED;

}
