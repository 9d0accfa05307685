/*
 * Callbacks through which a ColorChooserWindow returns a color and asks to be closed.
 */
package calnozo.graph.newest;

import java.awt.Color;

public interface ColorChooserWindowReturnInterface {
    public void setSelectedColor(Color c,String id);
    
    public void closeColorChooserWindow();
}
