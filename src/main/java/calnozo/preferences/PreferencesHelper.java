/*
 * Converts the temperature display setting between its stored int code and the label shown to the
 * user. Both directions fall back to Celsius: any string other than "°F", such as "K", gives 0,
 * and any code other than 1 gives "°C".
 */
package calnozo.preferences;

public class PreferencesHelper{  
 public static final int degree_celcius = 0;
 public static final int degree_fahrenheid = 1;
    

     public static int get_int_display_format(String formatStr){
        int returnvalue;
        // Switching on a null String throws NullPointerException, so callers must pass a non-null
        // label.
        switch(formatStr){
            case "°F" :
                returnvalue = degree_fahrenheid;
                break;
            case "°C" :
                returnvalue = degree_celcius;
                break;
            default:
                returnvalue = degree_celcius;
                break;
        }
        return returnvalue;    
    }   
    
    public static String get_str_display_format(int format){
        String returnvalue;
        switch(format){
            case degree_fahrenheid :
                returnvalue = "°F";
                break;
            case degree_celcius :
                returnvalue = "°C";
                break;
            default:
                returnvalue = "°C";
                break;
        }
        return returnvalue;    
    }    
}
