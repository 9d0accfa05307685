/*
 * Draws one numeric series as a polyline, adding one segment per call to paint_XYLineGraph and
 * keeping the previous pixel point in x_p and y_p between calls. Each value is unboxed as Double,
 * Integer or Byte, depending on the type of the list's first element, then multiplied by
 * scalefactor. It is converted to Fahrenheit when the y holder is the Tabs_axis and the
 * preferences ask for it, passed to the GraphYHolder_analog to track its range, and mapped to a
 * pixel y. getValue returns the same converted value without the scaling.
 */
package calnozo.graph.newest;

import calnozo.main.GuiUtilities;
import calnozo.preferences.PreferencesHelper;
import calnozo.preferences.Preferences_ChartsettingsStruct;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GraphDrawworker_analog implements GraphDrawworker_analog_interface{

    private final ArrayList<Object> list_data;
    private final GraphYHolder_analog yHolder;
    private Color drawcolor = Color.RED;
    private boolean havetodraw = true;
    private String name = "";
    /**
     * Codes for the element type; typeOfData holds one of them and selects the unboxing cast.
     */
    private final int doubleDat = 0;
    private final int integerDat = 1;
    private final int byteDat = 2;
    private int typeOfData = doubleDat;

    /**
     * Applied only in paint_XYLineGraph; getValue returns values without it. The constructor
     * always overwrites this default.
     */
    private double scalefactor = 10;

    private final Preferences_ChartsettingsStruct selectionclass;
    private final int unitType;


    public GraphDrawworker_analog(ArrayList l,GraphYHolder_analog yh,String n,Preferences_ChartsettingsStruct selection,int u,double scale){
        list_data = l;
        yHolder = yh;
        name = n;
        selectionclass = selection;
        unitType = u;
        scalefactor = scale;

        // The list must be non-empty, or get(0) throws IndexOutOfBoundsException. Every element is
        // cast as the first element's type, and a type outside the three listed leaves doubleDat.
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
     * Clears the previous point; while x_p is 0, no segment is drawn, so the first point after a
     * reset only sets the line's start.
     */
    public void reset(){
        x_p = 0;
        y_p = 0;
    }



    private double x_p = 0;
    private double y_p = 0;

    public void paint_XYLineGraph(Graphics2D g2,int index,double x,int yprintoffset){
        // Out-of-range indexes return before x_p and y_p change, so the next valid point still
        // joins the last one drawn.
        if (index < 0) return;  // not drawn
        if (index >= list_data.size()) return;

        // make into value
        double value = 0;

        switch(typeOfData){
            case (doubleDat):{
                value = (double)list_data.get(index);
                break;
            }
            case (integerDat):{
                value = (int)list_data.get(index);
                break;
            }
            case (byteDat):{
                value = (byte)list_data.get(index);
                break;
            }
        }

        // Scaling comes before the Fahrenheit check, so the conversion receives the scaled value;
        // for example 21.5 with scalefactor 10 becomes 215 first.
        value = value * scalefactor;


        // check if data is changed to faherenheit
        if ((yHolder.get_axisID() == UnitEngine.Tabs_axis) && (selectionclass.display_format == PreferencesHelper.degree_fahrenheid)){ // faherenheid
            value = UnitEngine.convertCelciusTempToFaherenheid(value);
        }

        if (havetodraw){
            // Only enabled series feed the holder's minimum and maximum, so hidden series do not
            // stretch the axis.
            yHolder.instertedValue(value);  // get maximum and minimum from array
        }

        // The pixel y is computed even for disabled series, which keeps the stored previous point
        // current.
        double y = yHolder.calcYPixel_fromYValue(value);

        // make line
        if ((x_p !=0 ) && (x_p < x) && havetodraw && (yHolder.mayIdraw(y_p, y)==true)){

            // A segment is drawn only when a previous point exists (x_p not 0), x has moved right,
            // the series is enabled and the holder accepts the pair of y values.
            g2.setColor(drawcolor);
            GuiUtilities.drawLine(g2, x_p, y_p+yprintoffset, x, y+yprintoffset, 1);


        }

        // make point for next iteration
        x_p = x;
        // Updated even when nothing was drawn, so the next call starts its segment from this
        // point.
        y_p = y;





    }

    @Override
    public double getValue(int index){
        // An index out of range returns 0, which cannot be told apart from a stored zero.
        if (index >= 0 && list_data.size() > index){
            // make into value
            double value = 0;
            switch(typeOfData){
                case (doubleDat):{
                    value = (double)list_data.get(index);
                    break;
                }
                case (integerDat):{
                    value = (int)list_data.get(index);
                    break;
                }
                case (byteDat):{
                    value = (byte)list_data.get(index);
                    break;
                }
            }
            // check if data is changed to faherenheit
            if ((yHolder.get_axisID() == UnitEngine.Tabs_axis) && (selectionclass.display_format == PreferencesHelper.degree_fahrenheid)){ // faherenheid
                value = UnitEngine.convertCelciusTempToFaherenheid(value);
            }

            return value;

        }
        return 0;
    }

    public int size(){
        return list_data.size();
    }

    /**
     * set draw color for the records
     * @param c
     */
    public void setDrawColor(Color c){
        // Used unchanged for every segment of this series.
        drawcolor = c;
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
