/*
 * Holds a main series and a compare series and draws the main one as a half-transparent polyline
 * on a GraphYHolder_analog, with the same per-call segment logic as GraphDrawworker_analog.
 * getValue and getValueCompare read the element at the same index from the two lists, casting by
 * the type found in the main list's first element and converting to Fahrenheit for the Tabs_axis
 * when the preferences ask for it. paint_XYLineGraph builds on getValue and then scales the value,
 * records it in the range and maps it to pixels.
 */
package calnozo.graph.newest;

import calnozo.main.GuiUtilities;
import calnozo.preferences.PreferencesHelper;
import calnozo.preferences.Preferences_ChartsettingsStruct;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GraphDrawworker_analogDifference implements GraphDrawworker_analog_interface {
    
    private final ArrayList<Object> list_maindata;
    private final ArrayList<Object> list_comparedata;
    private final GraphYHolder_analog yHolder;
    private Color drawcolor = Color.RED;
    private boolean havetodraw = true;
    private String name = "";
    private final int doubleDat = 0;
    private final int integerDat = 1;
    private final int byteDat = 2;
    private int typeOfData = doubleDat;
    
    
    private double scalefactor = 10;
    
    private final Preferences_ChartsettingsStruct selectionclass;
    private final int unitType;
    
    private boolean comparePositive = true;
    

    
    /**
     * l must be non-empty, because the element type comes from its first element; c is read with
     * that same type, so its elements must match it.
     */
    public GraphDrawworker_analogDifference(ArrayList l,ArrayList c,boolean b,GraphYHolder_analog yh,String n,Preferences_ChartsettingsStruct selection,int u,double scale){
        this.list_maindata = l;
        this.list_comparedata = c;
        this.comparePositive = b;
        yHolder = yh;
        name = n;
        selectionclass = selection;
        unitType = u;
        scalefactor = scale;
        
        if (l.get(0) instanceof Double){
            typeOfData = doubleDat;
        }
        if (l.get(0) instanceof Integer){
            typeOfData = integerDat;
        }
        if (l.get(0) instanceof Byte){
            typeOfData = byteDat;
        }
        
        reset();
    }
    
    
    
    /**
     * Clears the previous point; while x_p is 0 the next call only sets the start of the line.
     */
    public void reset(){
        x_p = 0;
        y_p = 0;
    }
    
    
    
    private double x_p = 0;
    private double y_p = 0;
    
    public void paint_XYLineGraph(Graphics2D g2,int index,double x,int yprintoffset){
        if (index < 0) return;  // not drawn
        if (index >= list_maindata.size()) return;
        
        // getValue already applies the Fahrenheit conversion.
        double value = getValue(index);

        // Scaling comes after the Fahrenheit conversion done in getValue; for example 2.5 with
        // scalefactor 10 gives 25.
        value = value * scalefactor;


        // Only enabled series update the holder's minimum and maximum.
        if (havetodraw){
            this.yHolder.instertedValue(value);  // get maximum and minimum from array
        }

        double y = this.yHolder.calcYPixel_fromYValue(value);

        // make line
        if ((x_p !=0 ) && (x_p < x) && havetodraw && (yHolder.mayIdraw(y_p, y)==true)){


            // Reached only with a previous point (x_p not 0), x moving right, drawing enabled and
            // the holder's approval of both y values.
            g2.setColor(drawcolor);

            GuiUtilities.drawLine(g2, x_p, y_p+yprintoffset, x, y+yprintoffset, 1);


        }

        // make point for next iteration
        x_p = x;
        // Stored even when no segment was drawn, so the next call joins to this point.
        y_p = y;






    }

    @Override
    public double getValue(int index){
        // Out-of-range indexes give 0; the returned value is never scaled.
        if (index >= 0 && list_maindata.size() > index){
            // make into value
            double valueMain = 0;

            switch(typeOfData){
                case (doubleDat):{
                        valueMain = (double)list_maindata.get(index);
                        break;
                }
                case (integerDat):{
                        valueMain = (int)list_maindata.get(index);
                        break;
                }
                case (byteDat):{
                        valueMain = (byte)list_maindata.get(index);
                        break;
                }
            }
            
            
            // check if data is changed to faherenheit
            if ((yHolder.get_axisID() == UnitEngine.Tabs_axis) && (selectionclass.display_format == PreferencesHelper.degree_fahrenheid)){ // faherenheid
                valueMain = UnitEngine.convertCelciusTempToFaherenheid(valueMain);
            }
                 
            // now the main data is aquired

            return valueMain;

        }
        return 0;
    }
    
    /**
     * The index is checked against the main list's size, so the compare list must be at least as
     * long as the main list or get throws IndexOutOfBoundsException.
     */
    public double getValueCompare(int index){
        if (index >= 0 && list_maindata.size() > index){
            // make into value
            double valueCompare = 0;
            
            

            // Uses the type found in the main list, so compare elements are cast as that type.
            switch(typeOfData){
                case (doubleDat):{
                        valueCompare = (double)list_comparedata.get(index);
                        break;
                }
                case (integerDat):{
                        valueCompare = (int)list_comparedata.get(index);
                        break;
                }
                case (byteDat):{
                        valueCompare = (byte)list_comparedata.get(index);
                        break;
                }
            }
            
             // check if data is changed to faherenheit
            if ((yHolder.get_axisID() == UnitEngine.Tabs_axis) && (selectionclass.display_format == PreferencesHelper.degree_fahrenheid)){ // faherenheid
                valueCompare = UnitEngine.convertCelciusTempToFaherenheid(valueCompare);
            }
                 
            // now the compare data is aquired
            
            
            return valueCompare;

        }
        return 0;
    }
    

    public int size(){
        return list_maindata.size();
    }

    /**
     * set draw color for the records, half transparent
     * @param c
     */
    public void setDrawColor(Color c){
        
        // An alpha of 127 out of 255 makes the line about half transparent. getDrawColor returns
        // this translucent copy, not the color passed in.
        this.drawcolor = new Color(c.getRed(), c.getGreen(), c.getBlue(),127);
        
    }

    
    @Override
    public Color getDrawColor(){
        return drawcolor;
    }

    public void setDrawEnabled(boolean b){
        havetodraw = b;
    }

    @Override
    public boolean getDrawEnabled(){
        return havetodraw;
    }


    @Override
    public String getName(){
        return name;
    }

    @Override
    public GraphYHolder_analog get_yHolder(){
        return yHolder;
    }

    @Override
    public int getTypeOfUnit(){
        return unitType;
    }

    
    
}
