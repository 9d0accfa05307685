/*
 * Places digital signal names in fixed rows and draws them beside a vertical axis line. Workers
 * are registered with addGraphDrawworker_digital, and each enabled one is placed by its own height
 * index rather than its list position. updateSizes must run first to set the band that draw_yaxis
 * draws over. Each draw rebuilds the list of label rows that getYAxisRasterArrayList returns.
 */
package calnozo.graph.newest;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GraphYHolder_digital {
	
	private double yPixel_diff_value = 0;
	private double y_0;
	private double y_1;
	private double y_size;
	
	private final double min = 0;
	private final double max = 12;
	
	private final ArrayList<GraphDrawworker_digital> digitalworkers;
	private final ArrayList<Integer> valueRasterArray;

	public GraphYHolder_digital(){
		digitalworkers = new ArrayList<GraphDrawworker_digital>(10);
		valueRasterArray = new ArrayList<Integer>(10);
	}
	
	private boolean doIHaveToDraw = true;
	public boolean get_doIHaveToDraw(){
		return doIHaveToDraw;
	}
	
	public boolean set_doIHaveToDraw(boolean flag){
		doIHaveToDraw = flag;
		return flag;
	}
	
	public void updateSizes(double size, double y0){
		double y1 = size + y0;
		
		y_0 = y0;
		
		y_1 = y1;
		
		y_size = size;
		
		double diffValue = max - min;
		yPixel_diff_value = y_size / diffValue;
	}
	
	// each signal occupies a 20 pixel row below a fixed top margin
	public int calcYPixel_fromYFromIndex(int index){
		// Example: y_0 = 100 puts index 0 at row 136 and index 2 at row 176.
		int yPixel = (int)(y_0 + 16.0 + 20.0 + (index * 20));	
		return  yPixel;
	}	
	
	public int draw_yaxis(Graphics2D g2, int x_startOfAxis, int xOffset, int yoffset){
		valueRasterArray.clear();
		
		if ( get_doIHaveToDraw() ){
			int x_indexLine = (x_startOfAxis + GraphPanel.width_ofValueAxis) - 4;
			
			// vertical line:
			g2.setColor(Color.LIGHT_GRAY);
			g2.drawLine(x_indexLine, (int)y_0 + yoffset, x_indexLine, (int)y_1+ yoffset);
			
			// signalnames:
			g2.setColor(Color.BLACK);
			g2.setFont(GraphPanel.tickFont);
			for(int index = 0; index < digitalworkers.size(); index++){
				GraphDrawworker_digital worker = digitalworkers.get(index);
				if ( worker.getDrawEnabled() ){
					int y = calcYPixel_fromYFromIndex(worker.getHeightIndex());
					// Every enabled worker's row is recorded without yoffset, with no id check as
					// in the analog holder.
					valueRasterArray.add(y);
					
					// line:
					g2.drawLine(x_indexLine-2, y + yoffset, x_indexLine-4, y + yoffset);
					
					// Value:
					String valueString = worker.getName();
					// Names longer than 8 characters are cut to their first 7, so a name of
					// exactly 8 characters stays whole.
					if ( valueString.length() > 8 ){ // prevent drawing on graph
						valueString = valueString.substring(0, 7);
					}
					g2.setColor(Color.BLACK);
					g2.setFont(GraphPanel.legendFont);
					g2.drawString(valueString, x_indexLine-50 - 5, y + 5 + yoffset);
				}
 			}			
		}
		
		// Returns 0 whether or not anything was drawn.
		return 0;
	}
	
	public ArrayList<Integer> getYAxisRasterArrayList(){
		return valueRasterArray;
	}

	public void addGraphDrawworker_digital(GraphDrawworker_digital worker) {
		digitalworkers.add(worker);
	}
}
