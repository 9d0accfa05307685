/*
 * Read-side view of an analog series (name, color, enabled flag, value by index, y holder and unit
 * type), implemented by both analog draw workers.
 */
package calnozo.graph.newest;

import java.awt.Color;

public interface GraphDrawworker_analog_interface {
    
    
    public boolean getDrawEnabled();
    
    public Color getDrawColor();
    
    public String getName();
    
    public double getValue(int index);
    
    public GraphYHolder_analog get_yHolder();
    
    public int getTypeOfUnit();
    
}
