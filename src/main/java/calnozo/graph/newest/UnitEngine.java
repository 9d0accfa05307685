/*
 * Translates integer axis IDs and signal IDs into unit labels and axis titles for the chart, and
 * converts Celsius to Fahrenheit. getUnit is the only method here that consults preferences.
 * Temperature units follow the chart's display format, or fall back to the Celsius format when no
 * settings are passed. Any unrecognized ID yields "-".
 */
package calnozo.graph.newest;

import calnozo.preferences.PreferencesHelper;
import calnozo.preferences.Preferences_ChartsettingsStruct;

public class UnitEngine {
	/**
	 * Axis IDs 0 to 2 are the values GraphYHolder_analog switches on; signal IDs 10 to 13 appear
	 * only in getUnit here.
	 */
	public static final int Tabs_axis = 0;
	public static final int Per_axis = 1;
	public static final int CO2_PowerW_axis = 2;
	
	public static final int T_signal = 10;
	public static final int W_signal = 11;
	public static final int per_signal = 12;
	public static final int ppm_signal = 13;
	
	public static String getUnit(int typeOfaxis, Preferences_ChartsettingsStruct selectionclass){
		String returnstring;
		switch ( typeOfaxis ){
		case Tabs_axis:
			if ( selectionclass == null ){
				returnstring = PreferencesHelper.get_str_display_format(PreferencesHelper.degree_celcius);
			}else{
				returnstring = PreferencesHelper.get_str_display_format(selectionclass.display_format);
			}
			break;
		case Per_axis:
			returnstring = "%";
			break;
		case CO2_PowerW_axis:
			returnstring = "ppm, W";
			break;
		case T_signal:
			if ( selectionclass == null ){
				returnstring = PreferencesHelper.get_str_display_format(PreferencesHelper.degree_celcius);
			}else{
				returnstring = PreferencesHelper.get_str_display_format(selectionclass.display_format);
			}

			break;
		case W_signal:
			returnstring = "(W)";
			break;
		case per_signal:
			returnstring="(%)";
			break;
		case ppm_signal:
			returnstring="(ppm)";
			break;
		default:
			returnstring = "-";
		}

		return returnstring;
	}
	
	public static String getAxisname(int axisID) {
		String returnstring;
		
		switch ( axisID ){
		case Tabs_axis:
			returnstring = "Temperature abs";
			break;
		case Per_axis:
			returnstring = "Humidity / VPD (x 10) / Power (%)";
			break;
		case CO2_PowerW_axis:
			returnstring = "CO2 / Power (W)";
			break;
		default:
			returnstring = "-";
		}
		return returnstring;
	}

	public static double convertCelciusTempToFaherenheid(double tempC) {
		// Example: 25 degrees Celsius gives 25 * 1.8 + 32 = 77 degrees Fahrenheit.
		double tempF = tempC * 1.8 + 32;
		return tempF;
	}
}
