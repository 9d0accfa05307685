/*
 * Maps a value range onto a vertical pixel band for one analog chart axis, and draws that axis
 * with tick labels, units and a rotated title on the left or right of the plot. The bounds come
 * from chart preferences: either fixed limits, or with autoscale a range that instertedValue
 * widens as values arrive and resetMinMax restarts. updateSizes sets the band and derives the
 * pixels-per-unit scale and tick count that the conversion methods and draw_yaxis use. Autoscale
 * widening refreshes the scale itself, while fixed bounds and resets reach the scale only at the
 * next updateSizes. Each draw_yaxis call refills the raster list with label rows.
 */
package calnozo.graph.newest;

import calnozo.preferences.PreferencesEngine;
import calnozo.preferences.Preferences_ChartsettingsStruct;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GraphYHolder_analog {
	
	// 2 positions for y axis:
	public static final int left = 0;
	public static final int right = 1;
	/**
	 * Selects the branch of draw_yaxis that runs; any value other than left is drawn as right.
	 */
	private int position = left;
	
	private final String axisname;
	private final int axisID;
	private double minValue;
	private double maxValue;
	/**
	 * Number of tick intervals; updateSizes sets it to one per 100 pixels of band height, with at
	 * least 2.
	 */
	private int nrOffValuesDisplayedInYaxis = 10;
	
	/**
	 * Pixels per value unit, y_size / (maxValue - minValue); it stays 0 until updateSizes or an
	 * autoscale widening sets it.
	 */
	private double yPixel_diff_value = 0;
	
	/**
	 * y_0 is the top pixel row of the band and y_1 = y_0 + y_size is the bottom; minValue maps to
	 * y_1 and maxValue to y_0.
	 */
	private double y_0;
	private double y_1;
	private double y_size;
	
	private final DecimalFormat formatter;
	private boolean autoscale = false;
	
	/**
	 * Its fields are read again on each insert and reset, so changes to autoscale or the fixed
	 * limits apply from the next such call.
	 */
	private final Preferences_ChartsettingsStruct selectionclass;
	
	/**
	 * Pixel rows of drawn labels, stored without yOffset; rebuilt on each draw_yaxis and filled
	 * only when id is 1.
	 */
	private final ArrayList<Integer> valueRasterArray;
	
	private int id = 0;

	public GraphYHolder_analog(int pos, int axis, DecimalFormat format){
		position = pos;
		axisID = axis;
		formatter = format;
		// resetMinMax needs both selectionclass and axisID, so both are set before it runs at the
		// end.
		selectionclass = PreferencesEngine.getInstance().get_Preferences_ChartsettingsStruct();
		valueRasterArray = new ArrayList<Integer>(10);
		
		axisname = UnitEngine.getAxisname(axisID);
		
		resetMinMax();
	}
	
	public int get_axisID(){
		return axisID;
	}
	
	public DecimalFormat getFormater(){
		return formatter;
	}
	
	private boolean doIHaveToDraw = true;
	public boolean get_doIHaveToDraw(){
		return doIHaveToDraw;
	}
	
	public boolean set_doIHaveToDraw(boolean flag){
		doIHaveToDraw = flag;
		return flag;
	}
	
	public void set_ID(int value){
		id = value;
	}
	
	public String getTitle(){
		return axisname;
	}
	
	public String getUnits(){
		// The temperature unit follows the display format held in the chart preferences.
		return UnitEngine.getUnit(axisID, selectionclass);
	}
	
	private double previous_y0 = Double.MAX_VALUE;
	private double previous_y1 = Double.MAX_VALUE;
	private double previous_y_size = Double.MAX_VALUE;
	private boolean previouse_autoscale = false;
	private double previous_min = Double.MIN_VALUE;
	private double previous_max = Double.MAX_VALUE;
	
	
	public void updateSizes(double size, double y0){
		// Example: size 400 and y0 50 give y_1 = 450; with bounds 0..100 the scale is 4 pixels per
		// unit and the tick count is 400 / 100 = 4.
		double y1 = size + y0;
		
		y_0 = y0;
		previous_y0 = y0;
		
		y_1 = y1;
		previous_y1 = y1;
		
		y_size = size;
		previous_y_size = y_size;
		
		previouse_autoscale = autoscale;
		previous_min = minValue;
		previous_max = maxValue;
		
		double diffValue = maxValue - minValue;
		yPixel_diff_value = y_size / diffValue;
		
		// The cast applies to y_size before the integer division, so a band of 199 pixels gives 1,
		// which is then raised to 2.
		nrOffValuesDisplayedInYaxis = (int)y_size/100;
		if ( nrOffValuesDisplayedInYaxis < 2 ){
			nrOffValuesDisplayedInYaxis = 2;
		}
	}
	
	public boolean mayIdraw(double y_prev,double y_cur){
		// Both points must lie inside y_0..y_1 inclusive; a segment with either end outside the
		// band is rejected rather than clipped.
		if ( y_0 <= y_prev && y_prev <= y_1 ){
			if ( y_0 <= y_cur && y_cur <= y_1 ){
				return true;
			}
		}
		return false;
	}
	
	public double calcYPixel_fromYaxisIndex(int indexNr){
		// Index 0 gives relIndex = n, so the pixel lies y_size below y_0, at y_1. Index n gives y_0
		// itself.
		double relIndex = nrOffValuesDisplayedInYaxis - indexNr;
		double diffPixel = (y_size / nrOffValuesDisplayedInYaxis) * relIndex;
		double yPixel = y_0 + diffPixel;
		return yPixel;
		
	}
	
	public double calcYPixel_fromYValue(double yValue){
		// Example with y_1 = 450, minValue 0 and scale 4: value 25 gives 450 - 100 = 350. Larger
		// values move up the screen because pixel rows grow downward.
		double relValue = yValue - minValue;
		double yPixel = y_1 - ( yPixel_diff_value * relValue);
		return yPixel;
	}
	
	public double calcYValue_fromYaxisIndex(int indexNr){
		// Equals minValue + (maxValue - minValue) * indexNr / n, so index 0 gives minValue and
		// index n gives maxValue. With bounds 0..100 and n = 4, index 1 gives 100 - 25 * 3 = 25.
		double diffValue = maxValue - minValue;
		double diffRel = diffValue/nrOffValuesDisplayedInYaxis;
		double valueRel = diffRel * (nrOffValuesDisplayedInYaxis - indexNr);
		return maxValue - valueRel;
	}

	public double calcYValue_fromYPixel(int y) {
		// Inverse of calcYPixel_fromYValue: with the same numbers, row 350 gives 100 / 4 + 0 = 25.
		double yrel = y_1 - y;
		double value = yrel / yPixel_diff_value;
		return value + minValue;
	}
	
	public ArrayList<Integer> getYAxisRasterArrayList(){
		// Returns the field itself, so its contents change with the next draw_yaxis.
		return valueRasterArray;
	}
	
	private double previousyValue = Double.MAX_VALUE;
	public int draw_yaxis(Graphics2D g2, int x_startOfAxis, int xOffset, int yOffset){
		// Clearing here means the list holds only rows from this call, and it stays empty when the
		// axis is hidden.
		valueRasterArray.clear();
		previousyValue = Double.MAX_VALUE;
		
		if ( get_doIHaveToDraw() ){
			g2.setColor(Color.LIGHT_GRAY);
			
			if ( position == left ){
				// The axis line sits 4 pixels inside the right edge of the value-axis strip,
				// leaving room for labels to its left.
				int x_indexLine = (x_startOfAxis + GraphPanel.width_ofValueAxis) - 4;
				
				// vertical line:
				g2.setColor(Color.LIGHT_GRAY);
				g2.drawLine(x_indexLine, (int)y_0 + yOffset, x_indexLine, (int)y_1+ yOffset);
				
				// Indices run from 0 to n-1, so labels start at minValue and the top bound
				// maxValue gets no label.
				for ( int valueNr = 0; valueNr < nrOffValuesDisplayedInYaxis; valueNr++){
					double yValue = calcYValue_fromYaxisIndex(valueNr);
					yValue = determineReadableValue(yValue);
					// previousyValue is cleared at the start of each draw. Ticks that round to the
					// same readable value are skipped to avoid duplicate labels.
					if ( previousyValue != yValue ){
						previousyValue = yValue;
						// The tick row comes from the rounded value rather than the index, so the
						// mark lines up with the printed number.
						int y = (int) calcYPixel_fromYValue(yValue);
						// line:
						g2.drawLine(x_indexLine-2, y + yOffset, x_indexLine-4, y + yOffset);
						
						// Value:
						String valueString = getFormater().format(yValue);
						g2.setColor(Color.BLACK);
						g2.setFont(GraphPanel.legendFont);
						g2.drawString(valueString, x_indexLine-30 - 5, y + 5 + yOffset);
						
						// for TopRasterHorizontalLines:
						if ( id == 1 ){
							valueRasterArray.add(y);
						}
					}
				}
				
				// units:
				g2.setFont(GraphPanel.labelfont);
				g2.setColor(Color.BLACK);
				g2.drawString(getUnits(), x_indexLine-30, (int)y_0 + 10 + yOffset);
				
				// title of the axis:
				int x_startOfTitle = x_startOfAxis + 10;
				AffineTransform orig = g2.getTransform();
				g2.setFont(GraphPanel.labelfont);
				g2.setColor(Color.BLACK);
				String yaxisTitle = getTitle();
				int widthOfYaxisStr = g2.getFontMetrics().stringWidth(yaxisTitle);
				// Rotating by -90 degrees makes the text run upward from its start point, so
				// starting half the text width below the band's middle centres the title
				// vertically.
				int y_midOfGraph = (int)(y_size / 2) + (int)y_0 + (widthOfYaxisStr / 2);
				double angle = Math.toRadians(90);
				g2.rotate(-angle, x_startOfTitle, y_midOfGraph);
				g2.drawString(yaxisTitle, x_startOfTitle, y_midOfGraph);
				// Restoring the saved transform keeps the rotation from affecting later drawing on
				// g2.
				g2.setTransform(orig);
				
				// The left axis returns 0 whatever xOffset was passed.
				return 0;
			} else {
				// position right:
				int x_indexLine = x_startOfAxis + 4 + xOffset;
				
				// vertical line:
				g2.setColor(Color.LIGHT_GRAY);
				g2.drawLine(x_indexLine, (int)y_0 + yOffset, x_indexLine, (int)y_1+ yOffset);
				
				for ( int valueNr = 0; valueNr < nrOffValuesDisplayedInYaxis; valueNr++){
					double yValue = calcYValue_fromYaxisIndex(valueNr);
					yValue = determineReadableValue(yValue);
					if ( previousyValue != yValue ){
						previousyValue = yValue;
						int y = (int) calcYPixel_fromYValue(yValue);
						// line:
						g2.drawLine(x_indexLine + 2, y + yOffset, x_indexLine + 4, y + yOffset);				
						
						// Value:
						String valueString = getFormater().format(yValue);
						g2.setColor(Color.BLACK);
						g2.setFont(GraphPanel.tickFont);
						
						g2.drawString(valueString, x_indexLine + 10, y + 5 + yOffset);
						
						if ( id == 1 ){
							valueRasterArray.add(y);
						}
					}
				}	
				
				// units:
				g2.setFont(GraphPanel.labelfont);
				g2.setColor(Color.BLACK);
				g2.drawString(getUnits(), x_indexLine + 5, (int)y_0 + 10 + yOffset);
				
				// title of the axis:
				int x_startOfTitle = x_startOfAxis + GraphPanel.width_ofValueAxis;
				AffineTransform orig = g2.getTransform();
				g2.setFont(GraphPanel.labelfont);
				g2.setColor(Color.BLACK);
				String yaxisTititle = getTitle();
				int widthOfYaxisStr = g2.getFontMetrics().stringWidth(yaxisTititle);
				int y_midOfGraph = (int)(y_size / 2) + (int)y_0 + (widthOfYaxisStr / 2);
				double angle = Math.toRadians(90);
				g2.rotate(-angle, xOffset + x_startOfTitle, y_midOfGraph);
				g2.drawString(yaxisTititle, xOffset + x_startOfTitle, y_midOfGraph);
				g2.setTransform(orig);
				
				// Example: xOffset 0 returns width_ofValueAxis, and passing that back places the
				// next right axis one strip further right.
				return xOffset + GraphPanel.width_ofValueAxis;
			}
		}
		
		// when y axis not drawn returns just the input xOffset:
		return xOffset;
	}

	private final double threshhold = 0.4;
	/**
	 * Preferences are checked on every insert. With autoscale on, the bounds widen to fit the
	 * value; with it off, the fixed limits replace the bounds and the value is ignored. Axis IDs
	 * outside the three cases change nothing.
	 */
	public void instertedValue(double value){
		switch ( axisID ){
		case UnitEngine.Tabs_axis:
			if ( selectionclass.axis_Tabs_autoscale_chk){
				autoscale = true;
				updateMinMax(value);
			}else{
				autoscale = false;
				minValue = selectionclass.axis_Tabs_min;
				maxValue = selectionclass.axis_Tabs_max;
			}
			break;
		case UnitEngine.Per_axis:
			if ( selectionclass.axis_Per_autoscale_chk){
				autoscale = true;
				updateMinMax(value);
			}else{
				autoscale = false;
				minValue = selectionclass.axis_Per_min;
				maxValue = selectionclass.axis_Per_max;
			}
			break;
		case UnitEngine.CO2_PowerW_axis:
			if ( selectionclass.axis_CO2_autoscale_chk){
				autoscale = true;
				updateMinMax(value);
			}else{
				autoscale = false;
				minValue = selectionclass.axis_CO2_min;
				maxValue = selectionclass.axis_CO2_max;
			}
			break;
		}
	}
	
	private void updateMinMax(double value){
		// The range widens to the value ±40% of its size. For example, 50 widens it to 30..70, and
		// -50 to -70..-30.
		if ( minValue > value - (Math.abs(value) * threshhold)){
			minValue = value - (Math.abs(value) * threshhold);
			double diffValue = maxValue - minValue;
			yPixel_diff_value = y_size / diffValue;
		}
		// Bounds only ever move outward here, and each move recomputes the scale at once. After a
		// reset, the first value moves both bounds, and a first value of 0 sets both of them to 0.
		if ( maxValue < value + (Math.abs(value) * threshhold)){
			maxValue = value + (Math.abs(value) * threshhold);
			double diffValue = maxValue - minValue;
			yPixel_diff_value = y_size / diffValue;
		}
	}
	
	/**
	 * With autoscale, min starts at the largest double and max at the most negative one, so the
	 * first insert sets both bounds.
	 */
	public void resetMinMax(){
		// Other axis IDs leave both bounds unchanged, which after the constructor means 0 and 0.
		switch ( axisID ){
		case UnitEngine.Tabs_axis:
			if ( selectionclass.axis_Tabs_autoscale_chk){
				autoscale = true;
				minValue = Double.MAX_VALUE;
				maxValue = -Double.MAX_VALUE;
			}else{
				autoscale = false;
				minValue = selectionclass.axis_Tabs_min;
				maxValue = selectionclass.axis_Tabs_max;
			}
			break;
		case UnitEngine.Per_axis:
			if ( selectionclass.axis_Per_autoscale_chk){
				autoscale = true;
				minValue = Double.MAX_VALUE;
				maxValue = -Double.MAX_VALUE;
			}else{
				autoscale = false;
				minValue = selectionclass.axis_Per_min;
				maxValue = selectionclass.axis_Per_max;
			}
			break;
		case UnitEngine.CO2_PowerW_axis:
			if ( selectionclass.axis_CO2_autoscale_chk){
				autoscale = true;
				minValue = Double.MAX_VALUE;
				maxValue = -Double.MAX_VALUE;
			}else{
				autoscale = false;
				minValue = selectionclass.axis_CO2_min;
				maxValue = selectionclass.axis_CO2_max;
			}
			break;
		}
	}

	private double determineReadableValue(double value) {
		double returnValue;
		int valueI = (int)value;
		
		// Snaps the value to the nearest half by the fractional part left after truncation: 3.2
		// gives 3, 3.4 gives 3.5 and 3.8 gives 4. For negative input that part is never positive,
		// so -3.8 gives -3.
		double diff = value - valueI;
		
		if ( diff < 0.25 ){
			returnValue = valueI;
		} else if ( diff < 0.75 ){
			returnValue = valueI + 0.5;
		} else {
			returnValue = (double)valueI + 1;
		}
		return returnValue;
	}
}
