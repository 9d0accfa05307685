/*
 * Draws a status series as a thick horizontal band at a fixed row of a GraphYHolder_digital,
 * adding one segment per call to paint_XYLineGraph. Each segment's color comes from
 * GraphDigitalColorAndNameing.get_Color for this worker's id and the status code at that index.
 * The constructor registers the worker with its holder, heightindex picks the row, and x_p carries
 * the previous x between calls.
 */
package calnozo.graph.newest;

import calnozo.main.GuiUtilities;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GraphDrawworker_digital {

    private final ArrayList<Integer> list_data;
    private final GraphYHolder_digital yHolder;
    private boolean havetodraw = true;
    private String name = "";
    private int heightindex = 0;

    private int id = 0;

    /**
     * Maps a byte status code to a color and returns gray for any code not listed.
     */
    private Color getColorDependingStat(byte stat){
        switch(stat){
            case(34): return Color.ORANGE;
            case(32): return Color.GRAY;
            case(33): return Color.YELLOW;
            case(42): return Color.GREEN;
        }
        return Color.GRAY;
    }



    public GraphDrawworker_digital(ArrayList<Integer> l,GraphYHolder_digital yh,String n,int i,int d){
        this.list_data = l;
        this.yHolder = yh;
        this.name  = n;
        this.heightindex = i;
        this.id = d;
        // Every worker is added to its holder as soon as it is built.
        yh.addGraphDrawworker_digital(this);
        reset();
    }

    public void reset(){
        x_p = 0;
    }

    private double x_p = 0;

    public void paint_XYLineGraph(Graphics2D g2,int index,double x,int yoffset){
        if (index < 0) return;  // not drawn
        if (index >= list_data.size()) return;


        // Any exception from the lookup or the drawing is dropped, and x_p still advances
        // afterwards, so the next segment starts from this x.
        try{

            // Depends only on heightindex, so all segments of this series lie at the same height.
            double y = yHolder.calcYPixel_fromYFromIndex(heightindex);


            if ( (x_p != 0 ) && (x_p < x) && havetodraw ){

                g2.setColor(GraphDigitalColorAndNameing.get_Color(id, list_data.get(index)));

                // Drawn 8 pixels thick, against 1 for the analog lines, so it reads as a band.
                GuiUtilities.drawLine(g2, x_p, y+yoffset, x, y+yoffset, 8);

            }
        }catch(Exception er){

        }

        // make point for next iteration
        x_p = x;
    }

    public int size(){
        return list_data.size();
    }

    public void setDrawEnabled(boolean b){
        havetodraw = b;
    }


    public boolean getDrawEnabled(){
        return havetodraw;
    }


    public String getName(){
        return name;
    }

    public GraphYHolder_digital get_yHolder(){
        return yHolder;
    }

    public int getHeightIndex(){
        return heightindex;
    }






    /**
     * return ID of the graphic
     * @return
     */
    public int getID(){
        return id;
    }




}
