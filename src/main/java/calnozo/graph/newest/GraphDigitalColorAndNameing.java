/*
 * Maps a status code, passed as an int holding a character such as 'S' or ' ', to a segment color
 * and a text label for the two digital status tracks. The track is chosen by comparing id with
 * GraphPanel.statuslamp or GraphPanel.statusco2. get_Color supplies the colors that
 * GraphDrawworker_digital draws, and get_descriptionOfData returns readable text, using percentage
 * to tell lamps on from lamps off.
 */
package calnozo.graph.newest;

import java.awt.Color;

public class GraphDigitalColorAndNameing {
    
    
    /**
     * An id that matches neither track keeps the neutral gray (200,200,200). An unmatched lamp
     * code becomes LIGHT_GRAY, while an unmatched CO2 code keeps the neutral gray because that
     * switch's default does nothing.
     */
    static Color get_Color(int id,int data){
        Color returnColor = new Color(200,200,200);
        
        if ( id == GraphPanel.statuslamp){  // elfast
            switch(data){
                case('S'):
                    returnColor = Color.RED;
                    break;
                case('H'):
                    returnColor = Color.ORANGE;
                    break;
                case('L'):
                    returnColor = Color.YELLOW;
                    break;
                case('X'):
                    returnColor = Color.RED;
                    break;
                case(' '):
                    returnColor = Color.GREEN;
                    break;
                case('!'):  // unscanned
                    returnColor = Color.BLUE;
                    break;
                default:
                    returnColor = Color.LIGHT_GRAY;
            }
        }
        
        // CO2 colors follow the dosing labels in get_descriptionOfData: '*', 'W' and 'E' (dosing
        // on) are green, while 'w', 'e' and ' ' (dosing off) are yellow.
        if (id == GraphPanel.statusco2){ // CO2
            switch(data){
                case('*'):
                    returnColor = Color.GREEN;
                    break;
                case('w'):
                    returnColor = Color.YELLOW;
                    break;
                case('W'):
                    returnColor = Color.GREEN;
                    break;
                case('e'):
                    returnColor = Color.YELLOW;
                    break;
                case('E'):
                    returnColor = Color.GREEN;
                    break;
                case(' '):
                    returnColor = Color.YELLOW;
                    break;
                default:
                    break;
            }
        }
        
        return returnColor;
    }
    
    
    
    
    /**
     * Returns "###" for an unknown id or for a code no case matches. percentage is read only for
     * the lamp codes ' ' and '*'. For example, id statuslamp with data ' ' gives "Lamps on" when
     * percentage is 40 and "Lamps off" when it is 0 or negative.
     */
    public static String get_descriptionOfData(int id,int data,int percentage){
        String dataStr = "###";
        
        if ( id == GraphPanel.statuslamp){  // elfast
            switch(data){
                case('S'):
                    dataStr = "Shutdown, too hot";
                    break;
                case('H'):
                    dataStr = "Halfforce, too hot";
                    break;
                case('L'):
                    dataStr = "Limit, too hot";
                    break;
                case(' '):
                if (percentage>0){
                    dataStr = "Lamps on";
                } else {
                    dataStr = "Lamps off"; 
                }
                    break;
                case('!'):  // unscanned
                    dataStr = "No sensor";
                    break;
                case('*'):
                // Same on/off test as the ' ' case, so both codes give identical text.
                if (percentage>0){
                    dataStr = "Lamps on";
                } else {
                    dataStr = "Lamps off"; 
                }
                    break;
                case('.'):
                    // The trailing space is part of the returned label, as in "Sensor " below.
                    dataStr = "Init ";
                    break;
                default:
                    break;
            }
        }
        
        if (id == GraphPanel.statusco2){ // CO2
            switch(data){
                case('*'):
                    dataStr = "CO2 dosing on";
                    break;
                case('w'):
                    dataStr = "CO2 dosing off (w)";
                    break;
                case('W'):
                    dataStr = "CO2 dosing on (w)";
                    break;
                case('e'):
                    dataStr = "CO2 dosing off (e)";
                    break;
                case('E'):
                    dataStr = "CO2 dosing on (E)";
                    break;
                case(' '):
                    dataStr = "CO2 dosing off";
                    break;
                case('X'):
                    dataStr = "CO2 dosing off, lights off";
                    break;
                // 'j' falls through to 'J', so both cases give the same label.
                case('j'):
                case('J'):
                    dataStr = "Sensor ";
                    break;
               case('.'):
                    dataStr = "Init ";
                    break;
                case('!'):  // unscanned
                    dataStr = "No sensor";
                    break;
                default:
                    break;
            }
        }
        
        
        
        
        return dataStr;
    }
    
    
    
}
