package calnozo.graph.newest;

import calnozo.main.Start;
import calnozo.main.Util;
import calnozo.preferences.PreferencesEngine;
import calnozo.preferences.Preferences_ChartsettingsStruct;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class GraphPanel extends JPanel implements ComponentListener, MouseMotionListener, MouseListener {

	private final GraphData graphdata; // all data are available in this class
	//layout staf
	public final int default_heightOfDigitalPanel=60; //size of the color digital panels
	public final int size_Bezel = 5; //border size become the box around
	public final int size_BezelSmall = 5; //border size inside the box around
	/**
	 * Used both for left and right axes and for placing the left axis at x_0 minus this width.
	 */
	public static final int width_ofValueAxis = 60; //width of one value axis
	public final int heightOfTmeAxis = 35; //height of the time axis
	//changable layout staf
	public int heightOfDigitalPanel = default_heightOfDigitalPanel; //size of the color digital panels that can change when for instance no digital status is selected
	public int heightOfGraphPanel = 800; //size of the graph panel that receive the left over. updated in ScreenSizeChanged
	public static final int hoogtelegend = 16; //height of grey rectangle to draw/fill 
	//Color and fonstyles
	public static final Color color_backgroundgraph = new Color(255, 255, 221); // Color background graph
	public static final Color color_backgrounfAxis = Color.WHITE; //color background y axis
	public static final Font tickFont = Start.tickFont; //font of the Ticks on x axis
	public static final Font legendFont = Start.legendFont; //font of the legends axis
	public static final Font labelfont = Start.labelFont; //font of the labels ( rotated text on y axis)
	public static final Stroke dotted = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] { 1, 2 }, 0); //dotted line style
	public static final SimpleDateFormat dateformat = new SimpleDateFormat("E HH:mm:ss"); //short dateformat
	public static final SimpleDateFormat dateformat_extended = new SimpleDateFormat("E dd-MM-yyyy, HH:mm:ss"); //long dateformat
	//
	//definition of line and list on screen.
	private final ArrayList<Integer> timeRasterArray; //hold the pixel values that are used in the graph to draw a vertical grey line
	//
	private final GraphYHolder_analog yholder_Tabs, yholder_Per, yholder_CO2_PowerW; //class that store all value for the left and right y axis
	// left y axis
	private final GraphDrawworker_analog line_at1, line_at2, line_pt,line_rh,list_vpd;//klasse to receive an array and draw array on display
	private final GraphDrawworker_analog list_co2,list_co2setpoint,list_powerw, list_powerp, list_limitL,list_limitH, list_limitS; //class for DATA receive an array and draw array on display
	private final GraphDrawworker_analogDifference list_dewpoint; // calculate dewpoint on the fly
	// digital
	private final GraphDrawworker_digital status_lamps, status_co2; //koppling between GraphYZESHolder_digital and array ( application of disgital functionality)
	public static final int statuslamp=0, statusco2=1; //zero and one are used ass identifers (for statuslamp or co2 status array)
	private final GraphYHolder_digital yholder_digital; // definition of y axis digital area
	//
	private final Preferences_ChartsettingsStruct selectionClass; // class to hold the general selections
	private final GraphWindow parrentwindow; // define the parten window for sure to have better access to sliderpanel
	//
	private int nrOffValueaxis_left = 1, nrOffValueaxis_right = 2; // number off y axis on left and right hand sides
	private int x_0 = 0, x_size = 0, x_1 = 0, y_0 = 0, y_size = 0, y_1 = 0, y_startOfAnalog = 0, y_stopOfAnalog = 0, y_startOfDigital = 0, y_startOfTimeaxis = 0; // Calculated x and y values
	private long startDateL = 0, lastDateL = 0, offsetX = 0 ; // Calculated time values. startDate and lastdate are the limits in the array off the selected items. offsetX is offset in position by draging the timeaxis
	private double xdiffPerTick = 0;
	private long nrOffTickBetweenFirstAndLast = 0; //calculated finale values
	private int nrOffDatesDisplayedInXaxis = 10; // calculated depending on size of screen/
	private final BasicStroke opmaakstroke = new BasicStroke(1f); //general style of lines
	private BasicStroke drawstroke = new BasicStroke(1f); //general style of lines

	private boolean zoomvaluesChanged  = false; //update of values required when true otherwises skip it.

	public GraphPanel(GraphWindow window, GraphData data){
		parrentwindow = window; // reference will used during zooming and draging to acces some of the screen elements(components) and change/update them
		graphdata = data; // graphich data ass named arraylist in one class
		this.selectionClass= PreferencesEngine.getInstance().get_Preferences_ChartsettingsStruct(); // services of selection class from graph selection
		timeRasterArray = new ArrayList<Integer>(10); // create an timeraster onder to avoid null pointer den of the system 
		//
		Dimension startDimensions = new Dimension(1024,600); //I need to get default dimensions becaues the class isn't initiated at this moment yet
		setPreferredSize(startDimensions); //set startup dimensions same as to be created component
		setSize(startDimensions); // set startup dimensions same as to be con created component
		setBackground(GraphPanel.color_backgrounfAxis); // set background color
		addComponentListener(this); // monitoring resize of component. this part of this Class!
		//
		yholder_Tabs = new GraphYHolder_analog(GraphYHolder_analog.left, UnitEngine.Tabs_axis, new DecimalFormat("0.0"));
		yholder_Tabs.set_ID(1); // the horizontal grid is drawn from this axis
		yholder_Per = new GraphYHolder_analog(GraphYHolder_analog.right, UnitEngine.Per_axis, new DecimalFormat("0.0"));
		yholder_CO2_PowerW = new GraphYHolder_analog(GraphYHolder_analog.right, UnitEngine.CO2_PowerW_axis, new DecimalFormat("0"));
		// status is a number value !! But I use limit values to draw the analog value.
		line_at1 =  new GraphDrawworker_analog(graphdata.get_At1(), yholder_Tabs, "Ta1", selectionClass, UnitEngine.T_signal, 1);
		line_at2 = new GraphDrawworker_analog(graphdata.get_At2(), yholder_Tabs, "Ta2", selectionClass, UnitEngine.T_signal, 1);
		line_pt =  new GraphDrawworker_analog(graphdata.get_Pt(), yholder_Tabs, "Pt", selectionClass, UnitEngine.T_signal, 1);
		line_rh = new GraphDrawworker_analog(graphdata.get_RH(), yholder_Per, "RH", selectionClass, UnitEngine.Per_axis, 1);
		list_vpd = new GraphDrawworker_analog(graphdata.get_VPD(), yholder_Per, "VPD", selectionClass, UnitEngine.Per_axis, 10);
		list_co2 = new GraphDrawworker_analog(graphdata.get_CO2(), yholder_CO2_PowerW, "CO2", selectionClass, UnitEngine.ppm_signal, 1);
		list_co2setpoint = new GraphDrawworker_analog(graphdata.get_CO2Setpoint(), yholder_CO2_PowerW, "CO2 setpoint", selectionClass, UnitEngine.ppm_signal, 1);
		list_powerw = new GraphDrawworker_analog(graphdata.get_powerW(), yholder_CO2_PowerW, "Power W", selectionClass, UnitEngine.W_signal, 1);
		list_powerp = new GraphDrawworker_analog(graphdata.get_PowerP(), yholder_Per, "Power %", selectionClass, UnitEngine.Per_axis, 1);
		list_limitL = new GraphDrawworker_analog(graphdata.get_LimitL(), yholder_Tabs, "Limit L setpoint", selectionClass, UnitEngine.T_signal, 1);
		list_limitH= new GraphDrawworker_analog(graphdata.get_LimitH(), yholder_Tabs, "Limit H setpoint", selectionClass, UnitEngine.T_signal, 1);
		list_limitS = new GraphDrawworker_analog(graphdata.get_LimitS(), yholder_Tabs, "Limit S setpoint", selectionClass, UnitEngine.T_signal, 1);
		//
		list_dewpoint = new GraphDrawworker_analogDifference(graphdata.get_Dewpoint_calculated(), graphdata.get_Pt(), false, yholder_Tabs, "Dewpoint warning", selectionClass, UnitEngine.T_signal, 1);
		//
		yholder_digital = new GraphYHolder_digital();
		//
		status_lamps =  new GraphDrawworker_digital(graphdata.get_LampStatus(), yholder_digital,"Lamp status", statuslamp, statuslamp);
		status_co2 =  new GraphDrawworker_digital(graphdata.get_CO2Status(), yholder_digital, "Co2 status",statusco2, statusco2);

		// Shrinking the window by one pixel forces a resize event, so componentResized runs with
		// the real size.
		parrentwindow.setSize(parrentwindow.getSize().width-1, parrentwindow.getSize().height-1); // small trick to make sure resize event activated!

		//reposition of objects
		refreshVisiblility(); //calculated visibility and conditions such as nr off yaxis and if they should be activated. A visible line will only used in calculation off minun and maxima calculations 
		yholder_Tabs.resetMinMax(); // update min and max values depending on what was just calculated in refresh visibility
		yholder_Per.resetMinMax(); // update min and max values depending on what was just calculated in refresh visibility
		yholder_CO2_PowerW.resetMinMax(); // update min and max values depending on what was just calculated in refresh visibility
		// First pass so axis counts from refreshVisiblility are in the layout; the span is not
		// known yet.
		screenSizeChanged(); // calculate all the dimensions again (because selected y axis etc is in is included in screen size)
		resetStartStopDates(); // initiate the starttime and stoptime
		screenSizeChanged(); // calculate all the dimensions again because now the sizes are known
		// The span must exist before xdiffPerTick is used; screenSizeChanged computed it from a
		// possibly zero span.
		startOrStopTickChanged(); // when there is a change for instance the visualisations area from 700 ticks to 20 then all values need to be recalculated. !! No need to adjust ScreenSize because length of tick axis doesn't change
		refreshVisiblility(); // reset the visibility when changing value. Because first it was called before the values for the axis where calculated.
		//
		addMouseMotionListener(this); // start acivity to check mouse activity on component
		addMouseListener(this); // start acivity to check mouse activity on component

	}
	/**
	 * Recomputes every layout coordinate from the panel size and the current axis and
	 * digital-panel counts, so it must run again whenever refreshVisiblility changes those counts.
	 * Example at 1024x600 with one left and two right axes: x_0 = 5+60 = 65, x_size =
	 * 1024-10-60-120 = 834, x_1 = 899, heightOfGraphPanel = 600-5-35-5-60-5-5 = 485.
	 */
	private void screenSizeChanged(){
		//based on size screen and selected items.
		// calculate and adjust other parameters
		Dimension dim = getSize(); // get size of the panel
		int heightTotal = dim.height; // total in height
		int widthTotal = dim.width; // total in width
		//
		// X values
		x_0 = size_Bezel; // when activate extend with titel
		if (nrOffValueaxis_left>0) { // room for the left value axis
			x_0=x_0+ width_ofValueAxis;
		}
		// Right axes take no part in x_0; their room is only subtracted here, so the plot ends
		// before them and they are drawn from x_1 outwards.
		x_size = widthTotal - 2 * size_Bezel - nrOffValueaxis_left*width_ofValueAxis - nrOffValueaxis_right*width_ofValueAxis;
		x_1 = x_0 + x_size;
		// One date label per 100 pixels, clamped to 2..10; 834 pixels gives 8 labels.
		nrOffDatesDisplayedInXaxis = x_size/100; // one date per 100 pixels, limited to 2..10
		if (nrOffDatesDisplayedInXaxis<2){
			nrOffDatesDisplayedInXaxis = 2;
		} else {
			if (nrOffDatesDisplayedInXaxis >10)
				nrOffDatesDisplayedInXaxis=10;
		}

		// y values
		y_0 = size_Bezel;
		y_size = heightTotal - 2*size_Bezel ;
		y_1 = y_0 + y_size;
		y_startOfTimeaxis = heightTotal  - 1*size_Bezel - heightOfTmeAxis; //minus 1 bxsize and up to the  hight of tick axis
		y_startOfDigital = y_startOfTimeaxis -1*size_Bezel - heightOfDigitalPanel; //minus 1 bxsize and up to the  hight digital panel
		y_startOfAnalog=size_Bezel;
		// Four bezels are subtracted: above the analog panel, between analog and digital, between
		// digital and time axis, and below the time axis. With the digital panel hidden its height
		// is 0 but the bezels stay.
		heightOfGraphPanel = heightTotal-size_Bezel-heightOfTmeAxis-size_Bezel-heightOfDigitalPanel -size_Bezel - size_Bezel ;
		y_stopOfAnalog=  y_startOfAnalog + heightOfGraphPanel;
		//
		yholder_Tabs.updateSizes(heightOfGraphPanel, y_startOfAnalog);
		yholder_Per.updateSizes(heightOfGraphPanel, y_startOfAnalog);
		yholder_CO2_PowerW.updateSizes(heightOfGraphPanel, y_startOfAnalog);
		yholder_digital.updateSizes(heightOfDigitalPanel,y_startOfDigital);
		//
		xdiffPerTick = (double ) x_size/nrOffTickBetweenFirstAndLast;
		// The side panels of the window are sized to the same axis widths so they line up with the
		// plot area.
		parrentwindow.setSizesOfSidePanels(nrOffValueaxis_left*width_ofValueAxis, nrOffValueaxis_right*width_ofValueAxis);
	}

	/**
	 * Maps a timestamp to a screen x. The exact start and stop of the shifted window are pinned to
	 * x_0 and x_1 so the rounded scale cannot leave the edge samples a pixel off the frame.
	 */
	private double calcX_fromTick(long tick){
		/**
		 * Return the x position on the screen
		 */
		long newstart = Util.setAEpochTimeInseconds(startDateL+offsetX);
		long newstop = Util.setAEpochTimeInseconds(lastDateL+offsetX);
		if (tick == newstart)
			return x_0;
		if (tick == newstop)
			return x_1;
		double relX = (xdiffPerTick * (tick - newstart));
		return  x_0 + relX;
	}
	/**
	 * Inverse of calcX_fromTick: x_0 maps to the shifted start, and each pixel adds 1/xdiffPerTick
	 * ticks.
	 */
	private long calcX_timeFromX(int pixelX){
		int intnroffpixels = pixelX - x_0;
		long newstart = startDateL+offsetX;
		return Util.setAEpochTimeInseconds((long)(newstart + intnroffpixels/xdiffPerTick));
	}
	/**
	 * Returns the index of the later sample of the pair that brackets the cursor time, or 0 when
	 * the time lies before the first or after the last sample, or when fewer than two samples
	 * exist. Callers use the result directly as a list index.
	 */
	private int calcIndex_fromXpixel(int pixelX){
		long timeOfPixelL = calcX_timeFromX(pixelX);
		//search array index around the pixel
		for (int index = 1; index<graphdata.get_dateL().size(); index++){
			long time1L = graphdata.get_dateL().get(index-1);
			long time2L = graphdata.get_dateL().get(index);
			if ((time1L <= timeOfPixelL) && (timeOfPixelL <=  time2L)){
				return index;
			}
		}


		return 0;
	}
	/**
	 * Sets the window to the whole recording. Requires a non-empty date list because get(0) is
	 * read without a check.
	 */
	private void resetStartStopDates(){
		// start of list is the instant of starting monitoring.
		offsetX = 0;
		startDateL = graphdata.get_dateL().get(0);
		// last item in the array have to be end of monitoring
		lastDateL = 0;
		int indexLastDate = graphdata.get_dateL().size()-1;
		// Walks back from the end until a date later than the start is found, so trailing samples
		// that do not lie after the start are skipped and the span stays positive when possible.
		while ((lastDateL<=startDateL)&&(indexLastDate>0)){
			lastDateL = graphdata.get_dateL().get(indexLastDate);
			indexLastDate--;
		}
		// Only reached with a single sample (the loop never runs), giving a zero-width span.
		if (lastDateL == 0)
			lastDateL = startDateL;

	}
	/**
	 * Must follow any change of startDateL or lastDateL; screenSizeChanged alone keeps the old
	 * span.
	 */
	private void startOrStopTickChanged(){
		nrOffTickBetweenFirstAndLast = lastDateL - startDateL;
		xdiffPerTick = (double ) x_size/nrOffTickBetweenFirstAndLast; //default value
	}
	//
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g;
		//first start with de x axis and timesstamp depending on first item in array datelist.
		drawTimeAxis(g2); //x axis
		drawDigitalPanel(g2); //digital axis
		drawAnalogPanel(g2); // holds the y axis too.
		// drawLegendsAnalog writes the location text on every paint; it is blanked here when the
		// cursor is outside the plot so a stale value is not left behind.
		if (!mouseinside)
			parrentwindow.setLocationText(""); // default clear text. If mose was move ass it should be correct.
	}
	public void drawTimeAxis(Graphics2D g2){
		/**
		 * Intial values
		 */
		//
		g2.setStroke(opmaakstroke);
		timeRasterArray.clear();
		g2.setColor(Color.LIGHT_GRAY);
		// Ticks per label and pixels per label. Example: a one-hour span of 3600000 ticks with 10
		// labels gives a label every 360000 ticks, 83.4 pixels apart at x_size 834.
		double sizeBetweenIndexes = (double)  nrOffTickBetweenFirstAndLast / nrOffDatesDisplayedInXaxis;
		double diffIndex = (double) x_size / nrOffDatesDisplayedInXaxis; // date has to come at the beginning or end off monitoring. But not in between
		// draw a line with dates and display it
		for (int dateNr=0; dateNr<nrOffDatesDisplayedInXaxis; dateNr++){
			long newstart = startDateL+offsetX;
			long newstop = lastDateL+offsetX;
			//
			long dateL = (long)(sizeBetweenIndexes * dateNr) + newstart;
			// Labels only for times inside the shifted window; each accepted x is recorded for the
			// grid lines of the other panels.
			if ((newstart <= dateL) && (dateL<=newstop)){
				int x =  (int) (x_0 + (dateNr * diffIndex));
				timeRasterArray.add(x);
				//small vertical line
				g2.drawLine(x, y_startOfTimeaxis + 2, x, y_startOfTimeaxis + 4);
				//
				// date text reuse dateL
				String dateString = dateformat.format(new Date(dateL));
				g2.setColor(Color.BLACK);
				g2.setFont(tickFont);
				int widthOfDateStr = g2.getFontMetrics().stringWidth(dateString);
				g2.drawString(dateString, x - widthOfDateStr/2, y_startOfTimeaxis + 12);
				//light grey vertival line
				if (x>x_0+ size_BezelSmall*1){
					g2.setColor(Color.LIGHT_GRAY);
					g2.drawLine(x, y_startOfTimeaxis, x, y_startOfTimeaxis + 4);
				}
			}
		}
		g2.setFont(labelfont);
		g2.setColor(Color.BLACK);
		String xaxisTitile = "Time";
		int widthOfXaxisStr = g2.getFontMetrics().stringWidth(xaxisTitile);
		int xOfXaxisTitle = (x_size/2) + x_0- widthOfXaxisStr/2;
		g2.drawString(xaxisTitile, xOfXaxisTitle, y_startOfTimeaxis + 30);
	}

	public void drawDigitalPanel(Graphics2D g2){
		g2.setStroke(opmaakstroke);
		if (heightOfDigitalPanel>0){
			g2.setColor(color_backgroundgraph);
			g2.fillRect(x_0, y_startOfDigital, x_size, heightOfDigitalPanel);
			g2.setColor(Color.BLACK);
			g2.drawRect(x_0, y_startOfDigital, x_size, heightOfDigitalPanel);
			//draw raster lines
			for (int dateNr=0; dateNr<timeRasterArray.size(); dateNr++){
				int x =  timeRasterArray.get(dateNr);
				//vertical line
				if (x>x_0+ size_BezelSmall*1){
					Stroke defaultStroke = g2.getStroke();
					g2.setStroke(dotted);
					g2.setColor(Color.LIGHT_GRAY);
					g2.drawLine(x, y_startOfDigital + 1, x, y_startOfDigital + heightOfDigitalPanel-2);
					g2.setStroke(defaultStroke);
				}
			}
			// Legend text first, then the y axis to the left of x_0, then the raster lines from
			// the digital y holder.
			drawLegendsDigital(g2,0);
			yholder_digital.draw_yaxis(g2, (x_0-width_ofValueAxis), 0, 0);
			//draw horizontal lines yCords
			ArrayList<Integer> yaxisRaterPosArrayList = yholder_digital.getYAxisRasterArrayList();
			for (int index=0; index<yaxisRaterPosArrayList.size(); index++){
				int yraset= yaxisRaterPosArrayList.get(index);
				Stroke defaultStroke = g2.getStroke();
				g2.setStroke(dotted);
				g2.setColor(Color.LIGHT_GRAY);
				g2.drawLine(x_0, yraset, x_1, yraset);
				g2.setStroke(defaultStroke);
			}
			//draw data collected in a transparant polygone
			long newstart = startDateL+offsetX;
			long newstop = lastDateL+offsetX;
			// With speedup on, only every indexAdder-th sample is drawn.
			int indexAdder = get_indexAdder(graphdata.get_dateL().size()); //calculate every second index or other depending on size of list. Increues opperating speed on less powerfull pc's
			for (int index = 0; index<graphdata.get_dateL().size(); index=index+indexAdder){
				long timeL = graphdata.get_dateL().get(index);
				if ((newstart <= timeL) && (timeL<=newstop) ){
					double x = calcX_fromTick(timeL); //x coordinate calculate within the class
					// Same edge pinning as in calcX_fromTick, repeated on the unshifted
					// comparison.
					if (timeL == newstart)
						x = x_0; //edge situation
					if (timeL == newstop)
						x = x_1; //edge situation
					status_lamps.paint_XYLineGraph(g2, index, x, 0);
					status_co2.paint_XYLineGraph(g2, index, x, 0);
				}
			}
			// draw cursor mouse line in case cursor is in panel.
			if (mouseX>x_0 && mouseX<x_1){
				g2.setColor(Color.BLACK);
				g2.drawLine( mouseX, y_startOfDigital+hoogtelegend,mouseX, y_startOfDigital+heightOfDigitalPanel);
				//if in data panel
				if (mouseinside && mouseY>y_startOfDigital+hoogtelegend && mouseY<y_startOfDigital+heightOfDigitalPanel){
					if (mouseY>hoogtelegend) // not in bar/legend area
						g2.drawLine( x_0, mouseY,x_1, mouseY);
				}
			}


		}
	}

	/**
	 * Legends are laid out left to right; once the running offset passes x_1-200 a "..." marker is
	 * drawn instead of the next legend.
	 */
	private void drawLegendsDigital(Graphics2D g2,int yoffset){
		int xoffset=0; // horizontal loction of stirng
		g2.setFont(legendFont);
		g2.setColor(Color.BLACK);
		String value="";
		//
		if (status_lamps.getDrawEnabled()){
			if (xoffset<x_1-200){
				if (mouseinside){
					value = status_lamps.getName();
					value = value + ": ";
					int index = calcIndex_fromXpixel(mouseX);
					// Lamp status text depends on both the status value and the power percentage
					// at the cursor sample.
					value = value + GraphDigitalColorAndNameing.get_descriptionOfData(GraphPanel.statuslamp, graphdata.get_LampStatus().get(index), graphdata.get_PowerP().get(index));
					g2.drawString(value, x_0+size_BezelSmall+xoffset, y_startOfDigital+hoogtelegend+3);
				}
				// The width used for the next offset is that of the last built text, which is
				// empty until the mouse has been inside.
				int widthOfDateStr = g2.getFontMetrics().stringWidth(value);
				xoffset = xoffset + widthOfDateStr + 40;
			} else {
				g2.setFont(labelfont);
				g2.setColor(Color.BLACK);
				g2.drawString("...", x_0+size_BezelSmall+xoffset, y_startOfDigital+hoogtelegend+3);
			}
		}
		//
		if (status_co2.getDrawEnabled()){
			if (xoffset<(x_1-200)){
				if (mouseinside){
					value = status_co2.getName();
					value = value + ": ";
					int index = calcIndex_fromXpixel(mouseX);
					value = value + GraphDigitalColorAndNameing.get_descriptionOfData(GraphPanel.statusco2, graphdata.get_CO2Status().get(index), graphdata.get_PowerP().get(index));
					g2.drawString(value, x_0+size_BezelSmall+xoffset, y_startOfDigital+hoogtelegend+3);
				}
			} else{
				g2.setFont(labelfont);
				g2.setColor(Color.BLACK);
				g2.drawString("...", x_0+size_BezelSmall+xoffset, y_startOfDigital+hoogtelegend+3);
			}
		}
	}
	/**
	 * Puts the cursor time and values in the location text and draws the legends of the analog lines.
	 */
	private void drawLegendsAnalog(Graphics2D g2,int yOffset){
		g2.setFont(legendFont);
		g2.setColor(Color.BLACK);
		long dateL =  calcX_timeFromX(mouseX);
		String dateString = dateformat_extended.format(new Date(dateL));
		String mouseString = dateString;
		//
		if (mouseY<(y_startOfAnalog+heightOfGraphPanel)){
			//left side
			if (yholder_Tabs.get_doIHaveToDraw()){
				double value = yholder_Tabs.calcYValue_fromYPixel(mouseY);
				String valueStr = "-";
				// Values of 10000 or more are shown as "-" instead of a number.
				if (value<10000){
					valueStr = yholder_Tabs.getFormater().format(value);
					valueStr = " | " + valueStr + " " + yholder_Tabs.getUnits(); 
				}
				mouseString = mouseString + valueStr;
			}
			//right side Per
			if (yholder_Per.get_doIHaveToDraw()){
				double value = yholder_Per.calcYValue_fromYPixel(mouseY);
				String valueStr = "-";
				if (value<10000){
					valueStr = yholder_Per.getFormater().format(value);
					valueStr = " | " + valueStr + " " + yholder_Per.getUnits(); 
				}
				mouseString = mouseString + valueStr;
			}
			//right side Co2 powerW
			if (yholder_CO2_PowerW.get_doIHaveToDraw()){
				double value = yholder_CO2_PowerW.calcYValue_fromYPixel(mouseY);
				String valueStr = "-";
				if (value<10000){
					valueStr = yholder_CO2_PowerW.getFormater().format(value);
					valueStr = " | " + valueStr + " " + yholder_CO2_PowerW.getUnits(); 
				}
				mouseString = mouseString + valueStr;
			}
		}
		mouseString = mouseString + "   "; // 3 spaties langer
		parrentwindow.setLocationText(mouseString);
		//
		int xoffset=0; // horizontal loction of stirng
		xoffset = drawSingleAnalogLegend(g2, line_at1, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, line_at2, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, line_pt, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, line_rh, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, list_vpd, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, list_co2, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, list_co2setpoint, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, list_powerw, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, list_powerp, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, list_limitL, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, list_limitH, xoffset, yOffset);
		xoffset = drawSingleAnalogLegend(g2, list_limitS, xoffset, yOffset);
		drawSingleAnalogLegend(g2, list_dewpoint, xoffset, yOffset);
		
	}
	/**
	 * Draws one color box, name and cursor value, and returns the offset for the next legend: name
	 * width plus 50 pixels. A disabled line returns the offset unchanged.
	 */
	private int  drawSingleAnalogLegend(Graphics2D g2,GraphDrawworker_analog_interface drawworker,int xoffset,int yOffset){
		if (drawworker.getDrawEnabled()){
			if (xoffset<x_1-200){
				g2.setFont(legendFont);
				//
				g2.setColor(drawworker.getDrawColor());
				g2.fillRect(x_0+size_BezelSmall+xoffset, y_startOfAnalog+size_BezelSmall+yOffset, 8, 8);
				//
				String name = drawworker.getName();
				int widthOfDateStr = g2.getFontMetrics().stringWidth(name);
				//
				g2.setColor(Color.BLACK);
				g2.drawString(name, x_0+size_BezelSmall+16+xoffset, y_startOfAnalog+19+yOffset);
				//
				if (mouseinside){
					// The value comes from the sample found by calcIndex_fromXpixel, so before the
					// first or after the last sample it is the value at index 0.
					double valueD = drawworker.getValue(calcIndex_fromXpixel(mouseX));
					String valueStr =drawworker.get_yHolder().getFormater().format(valueD);
					String value =  valueStr + " " + UnitEngine.getUnit(drawworker.getTypeOfUnit(),selectionClass);
					g2.drawString(value, x_0+size_BezelSmall+xoffset, y_startOfAnalog+19+15+yOffset);
				}else{
					g2.drawString("-", x_0+size_BezelSmall+xoffset, y_startOfAnalog+19+15+yOffset);
				}
				g2.drawRect(x_0+size_BezelSmall+xoffset, y_startOfAnalog+size_BezelSmall+yOffset, 8, 8);
				//
				xoffset = xoffset + widthOfDateStr + 50;
			} else {
				g2.setFont(labelfont);
				g2.setColor(Color.BLACK);
				g2.drawString("...", x_0+size_BezelSmall+xoffset, y_startOfAnalog+19+yOffset);
			}
		}
		return xoffset;
	}
	public void drawAnalogPanel(Graphics2D g2){
		// Frame, grid and axes are drawn without antialiasing; the user choice applies only to the
		// data lines further down.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setStroke(opmaakstroke);
		g2.setColor(color_backgroundgraph);
		g2.fillRect(x_0, y_startOfAnalog, x_size, heightOfGraphPanel);
		g2.setColor(Color.BLACK);
		g2.drawRect(x_0, y_startOfAnalog, x_size, heightOfGraphPanel);
		// Lines
		for (int dateNr=0; dateNr<timeRasterArray.size(); dateNr++){
			int x =  timeRasterArray.get(dateNr);
			//vertical line
			if (x>x_0+ size_BezelSmall*1){
				Stroke defaultStroke = g2.getStroke();
				g2.setStroke(dotted);
				g2.setColor(Color.LIGHT_GRAY);
				g2.drawLine(x, y_startOfAnalog + 1, x, y_startOfAnalog + heightOfGraphPanel-2);
				g2.setStroke(defaultStroke);

			}
		}
		// Axes, legends and data are drawn only when the graph area is taller than 60 pixels.
		if (heightOfGraphPanel>width_ofValueAxis){
			yholder_Tabs.draw_yaxis(g2, (x_0-width_ofValueAxis), 0, 0); // depending on number of items in the call will change what will be drawn 
			//
			int offsetLeftAxis = yholder_CO2_PowerW.draw_yaxis(g2, (x_1), 0, 0);
			yholder_Per.draw_yaxis(g2, (x_1), offsetLeftAxis, 0);
			//draw horizontal lines
			ArrayList<Integer> yaxisRaterPosArrayList = yholder_Tabs.getYAxisRasterArrayList();
			for (int yrasterIndex=0; yrasterIndex<yaxisRaterPosArrayList.size(); yrasterIndex++){
				int yraset= yaxisRaterPosArrayList.get(yrasterIndex);
				Stroke defaultStroke = g2.getStroke();
				g2.setStroke(dotted);
				g2.setColor(Color.LIGHT_GRAY);
				g2.drawLine(x_0, yraset, x_1, yraset);
				g2.setStroke(defaultStroke);
			}

			// draw welke waarde leven waar
			drawLegendsAnalog(g2,0);
			g2.setStroke(drawstroke);
			//
			if (selectionClass.antialias_on_ckb){
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			} else {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
			}
			//
			if (!zoomvaluesChanged){//don't draw when Zoomvaluces are processed.
				// draw data
				int indexAdder = get_indexAdder(graphdata.get_dateL().size()); //calculate every second index or other depending on size of list. Increues opperating speed on less powerfull pc's
				for (int index = 0; index<graphdata.get_dateL().size(); index=index+indexAdder){
					long timeL = graphdata.get_dateL().get(index);
					long newstart = startDateL+offsetX;
					long newstop = lastDateL+offsetX;
					if ( (newstart <= timeL) && (timeL<=newstop) ){
						double x = calcX_fromTick(timeL); //x coordinate calculate within the class
						//
						line_at1.paint_XYLineGraph(g2, index, x, 0);
						line_at2.paint_XYLineGraph(g2, index, x, 0);
						line_pt.paint_XYLineGraph(g2, index, x, 0);
						line_rh.paint_XYLineGraph(g2, index, x, 0);
						list_vpd.paint_XYLineGraph(g2, index, x, 0);
						list_co2.paint_XYLineGraph(g2, index, x, 0);
						list_co2setpoint.paint_XYLineGraph(g2, index, x, 0);
						list_powerw.paint_XYLineGraph(g2, index, x, 0);
						list_powerp.paint_XYLineGraph(g2, index, x, 0);
						list_limitL.paint_XYLineGraph(g2, index, x, 0);
						list_limitH.paint_XYLineGraph(g2, index, x, 0);
						list_limitS.paint_XYLineGraph(g2, index, x, 0);
						list_dewpoint.paint_XYLineGraph(g2, index, x, 0);
					}
				}
			}
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setStroke(opmaakstroke);

		// draw selection for zooming
		if (mouseIsPressed){
			int alpha = 127; // 50% transparent
			Color myColour = new Color(0, 0, 200, alpha);
			g2.setColor(myColour);
			// The selection rectangle is normalised so it draws for drags in any direction.
			int width = Math.abs(stopX_mousePressed-startX_mousePressed);
			int height = Math.abs(stopY_mousePressed-startY_mousePressed);
			int startx = stopX_mousePressed;
			int starty = stopY_mousePressed;
			if (startX_mousePressed<stopX_mousePressed)
				startx = startX_mousePressed;
			if (startY_mousePressed<stopY_mousePressed)
				starty = startY_mousePressed;
			g2.fillRect(startx, starty, width, height);
		}
		// draw cursor mouse line in case cursor is in panel.
		if (mouseX>x_0 && mouseX<x_1){
			g2.setColor(Color.BLACK);
			g2.drawLine( mouseX, y_startOfAnalog+hoogtelegend,mouseX, y_startOfAnalog+heightOfGraphPanel);
			//if in data panel
			if (mouseinside && mouseY>y_startOfAnalog+hoogtelegend && mouseY<y_startOfAnalog+heightOfGraphPanel){
				if (mouseY>hoogtelegend) // not in bar/legend area
					g2.drawLine( x_0, mouseY,x_1, mouseY);
			}
		}
		// Clearing the flag before repaint makes the next paint draw the data with the new zoom.
		if (zoomvaluesChanged){
			zoomvaluesChanged = false;
			repaint();
		}
	}


	/**
	 * This service is updated when a new selection was done in the preference area
	 */
	@SuppressWarnings("static-access")
	public void refreshVisiblility(){
		//doublecheck selectionclass.. Do this because other screen can overwrite the information
		line_at1.setDrawEnabled(selectionClass.at1_ckb);
		line_at1.setDrawColor(selectionClass.at1_color);
		line_at2.setDrawEnabled(selectionClass.at2_ckb);
		line_at2.setDrawColor(selectionClass.at2_color);
		line_pt.setDrawEnabled(selectionClass.pt_ckb);
		line_pt.setDrawColor(selectionClass.pt_color);
		line_rh.setDrawEnabled(selectionClass.rh_ckb);
		line_rh.setDrawColor(selectionClass.rh_color);
		list_vpd.setDrawEnabled(selectionClass.vpd_ckb);
		list_vpd.setDrawColor(selectionClass.vpd_color);
		list_co2.setDrawEnabled(selectionClass.co2_ckb);
		list_co2.setDrawColor(selectionClass.co2_color);
		list_co2setpoint.setDrawEnabled(selectionClass.co2Setpoint_ckb);
		list_co2setpoint.setDrawColor(selectionClass.co2Setpoint_color);
		list_powerw.setDrawEnabled(selectionClass.powerW_ckb);
		list_powerw.setDrawColor(selectionClass.powerW_color);
		list_powerp.setDrawEnabled(selectionClass.powerP_ckb);
		list_powerp.setDrawColor(selectionClass.powerP_color);
		list_limitL.setDrawEnabled(selectionClass.limitL_ckb);
		list_limitL.setDrawColor(selectionClass.limitL_color);
		list_limitH.setDrawEnabled(selectionClass.limitH_ckb);
		list_limitH.setDrawColor(selectionClass.limitH_color);
		list_limitS.setDrawEnabled(selectionClass.limitS_ckb);
		list_limitS.setDrawColor(selectionClass.limitS_color);
		list_dewpoint.setDrawEnabled(selectionClass.dewpoint_ckb);
		list_dewpoint.setDrawColor(selectionClass.dewpoint_color);
		//received yholder
		if (selectionClass.at1_ckb || selectionClass.at2_ckb || selectionClass.pt_ckb || selectionClass.limitL_ckb || selectionClass.limitH_ckb || selectionClass.limitS_ckb){
			yholder_Tabs.set_doIHaveToDraw(true);
			nrOffValueaxis_left = 1;
		} else {
			yholder_Tabs.set_doIHaveToDraw(false);
			nrOffValueaxis_left = 0;
		}
		// Right axes are counted from zero: percentage lines and CO2/power W lines each add one,
		// so the count is 0..2.
		nrOffValueaxis_right  = 0;
		if (selectionClass.rh_ckb || selectionClass.vpd_ckb || selectionClass.powerP_ckb){
			yholder_Per.set_doIHaveToDraw(true);
			nrOffValueaxis_right++;
		} else {
			yholder_Per.set_doIHaveToDraw(false);
		}
		if (selectionClass.co2_ckb || selectionClass.co2Setpoint_ckb || selectionClass.powerW_ckb){
			yholder_CO2_PowerW.set_doIHaveToDraw(true);
			nrOffValueaxis_right++;
		} else {
			yholder_CO2_PowerW.set_doIHaveToDraw(false);
		}

		status_lamps.setDrawEnabled(selectionClass.lampStatus_ckb);
		status_co2.setDrawEnabled(selectionClass.co2Status_ckb);
		if (selectionClass.lampStatus_ckb==false
		&& selectionClass.co2Status_ckb==false){
			yholder_digital.set_doIHaveToDraw(false);
			// Hiding both digital traces gives the panel zero height, which drawDigitalPanel
			// checks, and the analog panel grows into the space.
			heightOfDigitalPanel = 0;
		} else {
			yholder_digital.set_doIHaveToDraw(true);
			heightOfDigitalPanel = default_heightOfDigitalPanel;//
		}

		//repaint everything
		yholder_Tabs.resetMinMax();
		yholder_Per.resetMinMax();
		yholder_CO2_PowerW.resetMinMax();
		//
		drawstroke = new BasicStroke(selectionClass.width_graphLine);
		//
		screenSizeChanged();
		repaint();
	}
	@Override
	public void componentResized(ComponentEvent e) {
		screenSizeChanged();
	}
	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent arg0) {
	}
	@Override
	public void componentHidden(ComponentEvent arg0) {

	}

	void refreshChannels() {
		repaint();
	}

	private boolean mouseinside=false;
	private int mouseY = -1, mouseX = -1;
	@Override
	public void mouseDragged(MouseEvent e) {
		// The drag end is clamped to the analog panel vertically so the zoom rectangle cannot
		// cover the digital panel or time axis; x is not clamped.
		stopX_mousePressed = e.getX();
		stopY_mousePressed = e.getY();
		if (stopY_mousePressed>y_startOfAnalog+heightOfGraphPanel){
			stopY_mousePressed = y_startOfAnalog+heightOfGraphPanel;
		}
		if (stopY_mousePressed<y_startOfAnalog){ // can be in firts panel but important while selecting
			stopY_mousePressed = y_startOfAnalog;
		}
		mouseY = e.getY();
		repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();
		// mouseinside means "inside the plot width", not inside the component, so legend values
		// only show over data.
		if (mouseX>=x_0 && mouseX<=x_1){
			mouseinside = true;
		}else{
			mouseinside = false;
		}
		repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}


	private boolean mouseIsPressed = false;
	private int startX_mousePressed=-1, startY_mousePressed=-1;
	private int stopX_mousePressed=-1, stopY_mousePressed=-1;
	@Override
	public void mousePressed(MouseEvent e) {

		// Only the first press sets the anchor; stop is set equal to start so a click without drag
		// gives an empty selection.
		if (!mouseIsPressed){
			mouseIsPressed = true;
			startX_mousePressed = e.getX();
			startY_mousePressed = e.getY();
			stopX_mousePressed = startX_mousePressed;
			stopY_mousePressed = startY_mousePressed;
		}
		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Releasing applies the selection: a drag to the right zooms in, anything else resets to
		// the full range.
		mouseIsPressed = false;
		setZoomValues(startX_mousePressed, startY_mousePressed, stopX_mousePressed, stopY_mousePressed);
		yholder_Tabs.resetMinMax();
		yholder_Per.resetMinMax();
		yholder_CO2_PowerW.resetMinMax();
		
		invalidate();
		repaint();
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
		mouseinside = true;
		repaint();
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		mouseinside = false;
		repaint();
	}
	/**
	 * Times are read from the pixels before refreshVisiblility, because that call relayouts and
	 * can move x_0 and the scale the pixels refer to.
	 */
	private void setZoomValues(int startX_mousePressed,int startY_mousePressed,int stopX_mousePressed,int stopY_mousePressed){
		//it's not possible to calculate with allet time init value because zooming can generate the statement stopx could be small then startx
		long date1zoom = calcX_timeFromX(startX_mousePressed);
		long date2zoom = calcX_timeFromX(stopX_mousePressed);
		refreshVisiblility();
		if (startX_mousePressed<stopX_mousePressed){
			startDateL = date1zoom;
			// One tick is added so the zoomed span is never zero, keeping xdiffPerTick finite when
			// start and stop pixel give the same time.
			lastDateL = date2zoom +1;
			long orginalstartdate =  graphdata.get_dateL().get(0);
			long orginalstopdate =  graphdata.get_dateL().get(graphdata.get_dateL().size()-1);
			//
			int startOfSlider = (int)((orginalstartdate-startDateL)/1000);
			int stopOfSlider = (int)((orginalstopdate-lastDateL)/1000);
			GraphSliderPanel sliderpanel = parrentwindow.get_sliderpanel();
			sliderpanel.setSliderValues(startOfSlider,stopOfSlider, 0);
			startOrStopTickChanged();
			screenSizeChanged();
		} else { // reset all values. Same as set Initial values.
			GraphSliderPanel sliderpanel = parrentwindow.get_sliderpanel();
			sliderpanel.disableSlider();
			resetStartStopDates(); //  all dates on full date of monitoring
			startOrStopTickChanged();
			screenSizeChanged();
		}
		//recolor zooming selected area
		zoomvaluesChanged = true;
		//
	}
	/**
	 * Shifts the visible window by value ticks without changing its span; all drawing adds offsetX
	 * to start and last date.
	 */
	public void sliderValueChanged(long value){
		offsetX = value;
		repaint();
	}

	public int get_nrOffValueaxis_left() {
		return nrOffValueaxis_left;
	}

	public int get_nrOffValueaxis_right() {
		return nrOffValueaxis_right;
	}
	public int get_nrOffDatesDisplayedInXaxis() {
		return nrOffDatesDisplayedInXaxis;
	}
	public long get_nrOffTickBetweenFirstAndLast() {
		return nrOffTickBetweenFirstAndLast;
	}

	public ArrayList<Integer> get_timeRasterArray() {
		return timeRasterArray;
	}

	public Preferences_ChartsettingsStruct get_selectionClass() {
		return selectionClass;
	}
	public GraphData get_graphdata() {
		return graphdata;
	}

	public long get_startDateL() {
		return startDateL;
	}


	public long get_lastDateL() {
		return lastDateL;
	}


	public long get_offsetX() {
		return offsetX;
	}
	/**
	 * Returns the sample step: 1 without speedup, else size/1000 with a minimum of 1. Example:
	 * 25000 samples give a step of 25, 800 samples a step of 1.
	 */
	private int get_indexAdder(int sizeOfArray){
		/**
		 * to speedup graphics if nessasery.
		 */
		if (!selectionClass.speedupView_ckb)
			return 1;
		
		int size = sizeOfArray/1000;
		if (size<=0)
			size = 1;
		return size;
	}

} // class end
