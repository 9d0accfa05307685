/*
 * Keeps the chart display settings in one shared Preferences_ChartsettingsStruct and mirrors them
 * to the per-user java.util.prefs node of this package. The first getInstance call builds the
 * object, which opens the node and fills the struct from stored keys, using built-in defaults for
 * any key that is absent. Other classes change the struct returned by
 * get_Preferences_ChartsettingsStruct directly, and those changes reach the store only when
 * savePrefs writes every field back under the same keys. resetPrefs deletes those keys from the
 * store without touching the struct in memory.
 */
package calnozo.preferences;

import java.awt.Color;
import java.util.prefs.Preferences;

/*
 * Utility class to read and store the selected settings of the user
 * This data is stored in the user preferences of the operating system,
 * kept per package
 */
public class PreferencesEngine{
    /**
     * Lazily created single instance, so every caller of getInstance shares it and therefore the
     * same settings struct.
     */
    private static PreferencesEngine instance = null;
    private final Preferences_ChartsettingsStruct selectionClass;
    private final Preferences prefs;

    public static PreferencesEngine getInstance() {
        // The constructor, and with it the read from the store, runs only on the first call; later
        // calls return the object built then, so stored values are read once per run.
        if (instance == null) {
            instance = new PreferencesEngine();
        }
        return instance;
    }
    /*
     * Contructor
     */
    private PreferencesEngine(){
        // The node is chosen by the package of this class, so these keys share one per-user
        // namespace with any other class in calnozo.preferences that uses userNodeForPackage.
        prefs = Preferences.userNodeForPackage(this.getClass());
        selectionClass = new Preferences_ChartsettingsStruct();
        // The struct must exist before loading, since loadPrefs writes straight into its fields.
        loadPrefs();
    }
    /*
     * Loads the preference settings from persistant store into memory
     */
    private void loadPrefs(){
        // Each field is read by its key with a fallback default; these defaults, not the struct's
        // own initial values, decide what a user with no stored settings sees. For example,
        // at2_ckb starts as true here although the struct declares false.
        selectionClass.at1_ckb = prefs.getBoolean("at1_ckb", true);
        // Colors are stored as the int from getRGB, and new Color(int) keeps only the low 24 bits
        // as an opaque color. So a stored -8092540 (0xFF848484) reads back as 0x848484, and any
        // alpha below 255 is lost.
        selectionClass.at1_color = new Color(prefs.getInt("at1_color", 0x000000));
        selectionClass.at2_ckb = prefs.getBoolean("at2_ckb", true);
        selectionClass.at2_color = new Color(prefs.getInt("at2_color", 0x848484));
        selectionClass.pt_ckb = prefs.getBoolean("pt_ckb", true);
        selectionClass.pt_color = new Color(prefs.getInt("pt_color", 0xFF00FF));
        selectionClass.rh_ckb = prefs.getBoolean("rh_ckb", true);
        selectionClass.rh_color = new Color(prefs.getInt("rh_color", 0x0000FF));
        selectionClass.vpd_ckb = prefs.getBoolean("vpd_ckb", true);
        selectionClass.vpd_color = new Color(prefs.getInt("vpd_color", 0x00ffff));
        selectionClass.co2_ckb = prefs.getBoolean("co2_ckb", true);
        selectionClass.co2_color = new Color(prefs.getInt("co2_color", 0x40FF00));
        selectionClass.powerW_ckb = prefs.getBoolean("powerW_ckb", true);
        selectionClass.powerW_color = new Color(prefs.getInt("powerW_color", 0xFFFF00));
        selectionClass.powerP_ckb = prefs.getBoolean("powerP_ckb", true);
        selectionClass.powerP_color = new Color(prefs.getInt("powerP_color", 0xFF8000));
        selectionClass.lampStatus_ckb = prefs.getBoolean("lampStatus_ckb", true);
        selectionClass.co2Status_ckb = prefs.getBoolean("co2Status_ckb", true);
        selectionClass.co2Setpoint_ckb = prefs.getBoolean("co2Setpoint_ckb", true);
        selectionClass.co2Setpoint_color = new Color(prefs.getInt("co2Setpoint_color", 0xFF00FF));
        selectionClass.limitL_ckb = prefs.getBoolean("limitL_ckb", true);
        selectionClass.limitL_color = new Color(prefs.getInt("limitL_color", 0x006400));
        selectionClass.limitH_ckb = prefs.getBoolean("limitH_ckb", true);
        selectionClass.limitH_color = new Color(prefs.getInt("limitH_color", 0x000000));
        selectionClass.limitS_ckb = prefs.getBoolean("limitS_ckb", true);
        selectionClass.limitS_color = new Color(prefs.getInt("limitS_color", 0x848484));
        selectionClass.axis_Tabs_autoscale_chk = prefs.getBoolean("axis_Tabs_autoscale_chk", true);
        selectionClass.axis_Tabs_min = prefs.getDouble("axis_Tabs_min", 0);
        selectionClass.axis_Tabs_max = prefs.getDouble("axis_Tabs_max", 100);
        selectionClass.axis_Per_autoscale_chk = prefs.getBoolean("axis_Per_autoscale_chk", true);
        selectionClass.axis_Per_min = prefs.getDouble("axis_Per_min", 0);
        selectionClass.axis_Per_max = prefs.getDouble("axis_Per_max", 100);
        selectionClass.axis_CO2_autoscale_chk = prefs.getBoolean("axis_CO2_autoscale_chk", true);
        selectionClass.axis_CO2_min = prefs.getDouble("axis_CO2_min", 0);
        selectionClass.axis_CO2_max = prefs.getDouble("axis_CO2_max", 100);
        
        // These reads run after the block above and overwrite the same fields, so for a missing
        // key the defaults here take effect. For example, axis_CO2_max becomes 4000 and each of
        // the three autoscale flags becomes false.
        selectionClass.axis_Tabs_autoscale_chk = prefs.getBoolean("axis_Tabs_autoscale_chk", false);
        selectionClass.axis_Tabs_min = prefs.getDouble("axis_Tabs_min", 0);
        prefs.getDouble("axis_Tabs_max", selectionClass.axis_Tabs_max);
        selectionClass.axis_Per_autoscale_chk = prefs.getBoolean("axis_Per_autoscale_chk", false);
        selectionClass.axis_Per_min = prefs.getDouble("axis_Per_min", 0);
        selectionClass.axis_Per_max = prefs.getDouble("axis_Per_max", 100);
        selectionClass.axis_CO2_autoscale_chk = prefs.getBoolean("axis_CO2_autoscale_chk", false);
        selectionClass.axis_CO2_min = prefs.getDouble("axis_CO2_min", 0);
        selectionClass.axis_CO2_max = prefs.getDouble("axis_CO2_max", 4000);
        
        selectionClass.speedupView_ckb = prefs.getBoolean("speedupView_ckb", true);
        // Stored as an int code from PreferencesHelper, 0 for Celsius and 1 for Fahrenheit; any
        // other value is shown as °C by get_str_display_format.
        selectionClass.display_format = prefs.getInt("display_format", PreferencesHelper.degree_celcius);// 0 = Centigrade
        
        // The key differs from the field name width_graphLine. loadPrefs, savePrefs and resetPrefs
        // must all use the same key string for each setting, or values are read from or removed at
        // the wrong entry.
        selectionClass.width_graphLine = prefs.getInt("graphLineWidth", 1); 
        selectionClass.antialias_on_ckb = prefs.getBoolean("antialias_on_ckb", false); 
        
        selectionClass.dewpoint_ckb = prefs.getBoolean("dewpoint_ckb", false);
        selectionClass.dewpoint_color = new Color(prefs.getInt("dewpoint_color", 0x848484));
    }
   /*
    * Function to store the user selections in persistant store
    */
    public void savePrefs(){
        // Writes every struct field back. A key left out here would keep its previously stored
        // value instead of the current one.
        prefs.putBoolean("at1_ckb", selectionClass.at1_ckb);
        prefs.putInt("at1_color", selectionClass.at1_color.getRGB());
        prefs.putBoolean("at2_ckb", selectionClass.at2_ckb);
        prefs.putInt("at2_color", selectionClass.at2_color.getRGB());
        prefs.putBoolean("pt_ckb", selectionClass.pt_ckb);
        prefs.putInt("pt_color", selectionClass.pt_color.getRGB());
        prefs.putBoolean("rh_ckb", selectionClass.rh_ckb);
        prefs.putInt("rh_color", selectionClass.rh_color.getRGB());
        prefs.putBoolean("vpd_ckb", selectionClass.vpd_ckb);
        prefs.putInt("vpd_color", selectionClass.vpd_color.getRGB());
        prefs.putBoolean("co2_ckb", selectionClass.co2_ckb);
        prefs.putInt("co2_color", selectionClass.co2_color.getRGB());
        prefs.putBoolean("powerW_ckb", selectionClass.powerW_ckb);
        prefs.putInt("powerW_color", selectionClass.powerW_color.getRGB());
        prefs.putBoolean("powerP_ckb", selectionClass.powerP_ckb);
        prefs.putInt("powerP_color", selectionClass.powerP_color.getRGB());
        prefs.putBoolean("lampStatus_ckb", selectionClass.lampStatus_ckb);
        prefs.putBoolean("co2Status_ckb", selectionClass.co2Status_ckb);
        prefs.putBoolean("co2Setpoint_ckb", selectionClass.co2Setpoint_ckb);
        prefs.putInt("co2Setpoint_color", selectionClass.co2Setpoint_color.getRGB());
        prefs.putBoolean("limitL_ckb", selectionClass.limitL_ckb);
        prefs.putInt("limitL_color", selectionClass.limitL_color.getRGB());
        prefs.putBoolean("limitH_ckb", selectionClass.limitH_ckb);
        prefs.putInt("limitH_color", selectionClass.limitH_color.getRGB());
        prefs.putBoolean("limitS_ckb", selectionClass.limitS_ckb);
        prefs.putInt("limitS_color", selectionClass.limitS_color.getRGB());

        prefs.putBoolean("axis_Tabs_autoscale_chk", selectionClass.axis_Tabs_autoscale_chk);
        prefs.putDouble("axis_Tabs_min", selectionClass.axis_Tabs_min);
        prefs.putDouble("axis_Tabs_max", selectionClass.axis_Tabs_max);
        
        prefs.putBoolean("axis_Per_autoscale_chk", selectionClass.axis_Per_autoscale_chk);
        prefs.putDouble("axis_Per_min", selectionClass.axis_Per_min);
        prefs.putDouble("axis_Per_max", selectionClass.axis_Per_max);
        
        prefs.putBoolean("axis_CO2_autoscale_chk", selectionClass.axis_CO2_autoscale_chk);
        prefs.putDouble("axis_CO2_min", selectionClass.axis_CO2_min);
        prefs.putDouble("axis_CO2_max", selectionClass.axis_CO2_max);
        
        prefs.putBoolean("speedupView_ckb", selectionClass.speedupView_ckb);
        prefs.putInt("display_format", selectionClass.display_format);// 0 = Centigrade
        
        prefs.putInt("graphLineWidth", selectionClass.width_graphLine);
        prefs.putBoolean("antialias_on_ckb", selectionClass.antialias_on_ckb);
        
        prefs.putBoolean("dewpoint_ckb", selectionClass.dewpoint_ckb);
        prefs.putInt("dewpoint_color", selectionClass.dewpoint_color.getRGB());
    }
    /*
    * Function to clear the user selections in persistant store
    */
    public void resetPrefs(){
        // Only the stored entries are removed; the struct keeps its current values. A later
        // savePrefs in the same run writes those values back, and the load defaults apply only
        // when a new instance reads the store.
        prefs.remove("at1_ckb");
        prefs.remove("at1_color");
        prefs.remove("at2_ckb");
        prefs.remove("at2_color");
        prefs.remove("pt_ckb");
        prefs.remove("pt_color");
        prefs.remove("rh_ckb");
        prefs.remove("rh_color"); 
        prefs.remove("vpd_ckb");
        prefs.remove("vpd_color"); 
        prefs.remove("co2_ckb");
        prefs.remove("co2_color");  
        prefs.remove("powerW_ckb");
        prefs.remove("powerW_color");  
        prefs.remove("powerP_ckb");
        prefs.remove("powerP_color");  
        prefs.remove("lampStatus_ckb");
        prefs.remove("co2Status_ckb");
        prefs.remove("co2Setpoint_ckb");
        prefs.remove("co2Setpoint_color");  
        prefs.remove("limitL_ckb");
        prefs.remove("limitL_color");
        prefs.remove("limitH_ckb");
        prefs.remove("limitH_color");
        prefs.remove("limitS_ckb");
        prefs.remove("limitS_color");
        
        prefs.remove("axis_Tabs_autoscale_chk");
        prefs.remove("axis_Tabs_min");
        prefs.remove("axis_Tabs_max");
        
        prefs.remove("axis_Per_autoscale_chk");
        prefs.remove("axis_Per_min");
        prefs.remove("axis_Per_max");
        
        prefs.remove("axis_CO2_autoscale_chk");
        prefs.remove("axis_CO2_min");
        prefs.remove("axis_CO2_max");
        
        prefs.remove("speedupView_ckb");
        prefs.remove("display_format");

        prefs.remove("graphLineWidth"); 
        prefs.remove("antialias_on_ckb");
        
        prefs.remove("dewpoint_ckb");
        prefs.remove("dewpoint_color");
    }

    /*
    * Function to get access to the data struct from other classes
    */
    public Preferences_ChartsettingsStruct get_Preferences_ChartsettingsStruct(){
     // Returns the live struct, not a copy, so a caller's edits change the settings seen by every
     // other caller and are what savePrefs persists.
     return selectionClass;    
    }
    
 
}
