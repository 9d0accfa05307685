/*
 * Renders a one-page printout of the sensor chart that a GraphPanel shows, copying that panel's
 * time window, axis counts and series data at construction. The layout is recomputed by
 * screenSizeChanged and then drawn in a fixed order: header, time axis, digital status band,
 * analog plot. The time axis fills timeRasterArray, and the two panels below reuse those x
 * positions for their vertical grid lines, so it must be drawn first. Series visibility and the
 * height of the digital band come from the shared chart settings via refreshVisiblility, which
 * must run before the layout is computed. print lays out and draws page 0 only.
 */
package calnozo.print;

import calnozo.graph.newest.GraphData;
import calnozo.graph.newest.GraphDrawworker_analog;
import calnozo.graph.newest.GraphDrawworker_digital;
import calnozo.graph.newest.GraphPanel;
import calnozo.graph.newest.GraphTitelPanel;
import calnozo.graph.newest.GraphYHolder_analog;
import calnozo.graph.newest.GraphYHolder_digital;
import calnozo.graph.newest.UnitEngine;
import calnozo.main.Start;
import calnozo.main.Util;
import calnozo.preferences.Preferences_ChartsettingsStruct;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PrintPanel extends JPanel implements Printable {

    private final GraphData graphdata;   // contains all data
    /**
     * Height used for the digital status band whenever at least one status series is enabled.
     */
    public final int default_heightOfDigitalPanel = 60;

    public final int size_Bezel = 5;

    public final int size_BezelSmall = 5;
    /**
     * Horizontal room reserved for each value axis placed beside the plot.
     */
    public static final int width_ofValueAxis = 60;
    public final int heightOfTmeAxis = 35;
    /**
     * Set by refreshVisiblility to either the default height or 0. A value of 0 removes the band
     * from the layout and skips its drawing.
     */
    public int heightOfDigitalPanel = default_heightOfDigitalPanel;
    public static final int hoogtelegend = 16;

    public static final Color color_backgroundgraph = new Color(255, 255, 221);
    public static final Color color_backgrounfAxis = Color.WHITE;

    public static final Font tickFont = Start.tickFont;
    public static final Font legendFont = Start.legendFont;
    public static final Font labelfont = Start.labelFont;
    /**
     * A one-pixel dash pattern, one unit drawn and two skipped, used for all grid lines.
     */
    public static final Stroke dotted = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f, new float[]{1f, 2f}, 0f);

    public static final SimpleDateFormat dateformat = new SimpleDateFormat("E HH:mm:ss");
    /**
     * X pixel positions of the date ticks, rebuilt on every time-axis draw. The digital and analog
     * panels read these positions to place their vertical grid lines.
     */
    private final ArrayList<Integer> timeRasterArray;
    private final GraphYHolder_analog yholder_Tabs;
    private final GraphYHolder_analog yholder_Per;
    private final GraphYHolder_analog yholder_CO2;

    private final GraphDrawworker_analog line_at1;
    private final GraphDrawworker_analog line_at2;
    private final GraphDrawworker_analog line_pt;
    private final GraphDrawworker_analog line_rh;
    private final GraphDrawworker_analog list_vpd;
    private final GraphDrawworker_analog list_co2;
    private final GraphDrawworker_analog list_co2setpoint;
    private final GraphDrawworker_analog list_powerw;
    private final GraphDrawworker_analog list_powerp;
    private final GraphDrawworker_analog list_limitL;
    private final GraphDrawworker_analog list_limitH;
    private final GraphDrawworker_analog list_limitS;

    private final GraphDrawworker_digital status_lamps;
    private final GraphDrawworker_digital status_co2;

    private final GraphYHolder_digital yholder_digital;
    private final Preferences_ChartsettingsStruct selectionClass;

    private int x_0 = 0;
    private int heightOfGraphPanel = 400;
    private int x_size = 800;
    private int x_1 = 0;

    private int y_0 = 0;
    private int y_size = 0;
    private int y_1 = 0;

    /**
     * Every chart element is shifted down by this amount when drawn, so the plot starts below the
     * three header lines, whose baselines sit at 15, 30 and 45.
     */
    private final int yoffset = 45;
    /**
     * starting Y axis of analog data panel
     */
    private int y_startOfAnalog = 0;
    /**
     * starting Y axis of digital data panel
     */
    private int y_startOfDigital = 0;
    /**
     * Starting Y of time axis
     */
    private int y_startOfTimeaxis = 0;
    /**
     * stop Y of the analog panel
     */
    private int y_stopOfAnalog = 0;
    /**
     * paint the dates on the X axis starting with the date/time from this long
     */
    private long startDateL = 0;
    /**
     * Like startDateL and offsetX, this is copied once in the constructor. Being private and never
     * reassigned here, it fixes the printout to the time window the graph panel had at that
     * moment.
     */
    private long lastDateL = 0;
    /**
     * Offset in X direction
     */
    private long offsetX = 0;

    /**
     * Pixels per time unit across the plot width. Recomputed in screenSizeChanged.
     */
    private double xdiffPerTick = 0;
    /**
     * Number of time units between the first and last displayed sample, copied from the graph
     * panel. It sets both tick spacing and the x scale.
     */
    private long nrOffTickBetweenFirstAndLast = 0;
    /**
     * Number of date labels on the time axis. screenSizeChanged overrides the copied value,
     * clamping it between 2 and 10.
     */
    private int nrOffDatesDisplayedInXaxis = 10;

    private final Image logoImg;
    private final GraphPanel graphPanel;
    private final GraphTitelPanel titlePanel;

    /**
     * Builds three analog value axes: a left temperature axis and two right-hand axes. Each of the
     * twelve analog series is bound to one of these axes, and both status series share one digital
     * axis, all reading from the graph panel's data object.
     */
    public PrintPanel(GraphPanel graphPanel, GraphTitelPanel title) {
        super();
        this.graphPanel = graphPanel;
        this.titlePanel = title;

        this.setDoubleBuffered(false);
        // Loads the header logo from the classpath.
        logoImg = new ImageIcon(getClass().getResource("/resources/images/Dimlux_logo.png")).getImage();
        this.selectionClass = graphPanel.get_selectionClass();
        this.graphdata = graphPanel.get_graphdata();

        this.timeRasterArray = new ArrayList<>();
        this.startDateL = graphPanel.get_startDateL();
        this.lastDateL = graphPanel.get_lastDateL();
        this.offsetX = graphPanel.get_offsetX();
        this.nrOffDatesDisplayedInXaxis = graphPanel.get_nrOffDatesDisplayedInXaxis();
        this.nrOffTickBetweenFirstAndLast = graphPanel.get_nrOffTickBetweenFirstAndLast();

        // The axis holders are created before the series workers because every worker is handed
        // its axis in its constructor.
        yholder_Tabs = new GraphYHolder_analog(GraphYHolder_analog.left, UnitEngine.Tabs_axis, new DecimalFormat("0.0"));
        yholder_Tabs.set_ID(1); // the horizontal grid is drawn from this axis
        yholder_Per = new GraphYHolder_analog(GraphYHolder_analog.right, UnitEngine.Per_axis, new DecimalFormat("0"));
        yholder_CO2 = new GraphYHolder_analog(GraphYHolder_analog.right, UnitEngine.CO2_PowerW_axis, new DecimalFormat("0"));

        line_at1 = new GraphDrawworker_analog(this.graphdata.get_At1(), yholder_Tabs, "Ta1", this.selectionClass, UnitEngine.T_signal, 1d);
        line_at2 = new GraphDrawworker_analog(this.graphdata.get_At2(), yholder_Tabs, "Ta2", this.selectionClass, UnitEngine.T_signal, 1d);
        line_pt = new GraphDrawworker_analog(this.graphdata.get_Pt(), yholder_Tabs, "Pt", this.selectionClass, UnitEngine.T_signal, 1d);
        line_rh = new GraphDrawworker_analog(this.graphdata.get_RH(), yholder_Per, "RH", this.selectionClass, UnitEngine.Per_axis, 1d);
        // VPD is the only series given 10d as the last argument. The others use 1d.
        list_vpd = new GraphDrawworker_analog(this.graphdata.get_VPD(), yholder_Per, "VPD", this.selectionClass, UnitEngine.Per_axis, 10d);
        list_co2 = new GraphDrawworker_analog(this.graphdata.get_CO2(), yholder_CO2, "CO2", this.selectionClass, UnitEngine.ppm_signal, 1d);
        list_co2setpoint = new GraphDrawworker_analog(this.graphdata.get_CO2Setpoint(), yholder_CO2, "CO2 setpoint", this.selectionClass, UnitEngine.ppm_signal, 1d);
        list_powerw = new GraphDrawworker_analog(this.graphdata.get_powerW(), yholder_CO2, "Power W", this.selectionClass, UnitEngine.W_signal, 1d);
        list_powerp = new GraphDrawworker_analog(this.graphdata.get_PowerP(), yholder_Per, "Power %", this.selectionClass, UnitEngine.Per_axis, 1d);
        list_limitL = new GraphDrawworker_analog(this.graphdata.get_LimitL(), yholder_Tabs, "Limit L setpoint", this.selectionClass, UnitEngine.T_signal, 1d);
        list_limitH = new GraphDrawworker_analog(this.graphdata.get_LimitH(), yholder_Tabs, "Limit H setpoint", this.selectionClass, UnitEngine.T_signal, 1d);
        list_limitS = new GraphDrawworker_analog(this.graphdata.get_LimitS(), yholder_Tabs, "Limit S setpoint", this.selectionClass, UnitEngine.T_signal, 1d);

        yholder_digital = new GraphYHolder_digital();
        status_lamps = new GraphDrawworker_digital(this.graphdata.get_LampStatus(), yholder_digital, "Lamp status", GraphPanel.statuslamp, GraphPanel.statuslamp);
        status_co2 = new GraphDrawworker_digital(this.graphdata.get_CO2Status(), yholder_digital, "Co2 status", GraphPanel.statusco2, GraphPanel.statusco2);

        // Visibility must be applied first because it sets heightOfDigitalPanel, which the layout
        // below subtracts from the page height.
        this.refreshVisiblility();
        screenSizeChanged(1000, 600);   // Initial screen size
    }

    /**
     * Uses the same drawing order as print, but without recomputing the layout, so it uses
     * whatever size screenSizeChanged last set, including a printed page size.
     */
    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2;
        g2 = (Graphics2D) g;
        g2.setBackground(Color.WHITE);

        printer_draw_infoPanel(g2);
        printer_drawTimeAxis(g2);
        printer_drawDigitalPanel(g2);
        printer_drawAnalogPanel(g2);
    }

    /**
     * Draws the header: the logo scaled to 206 by 21 at the origin, bold labels at x 220, and
     * values at x 300 on baselines 15, 30 and 45. Everything is in unshifted coordinates above the
     * yoffset band.
     */
    private void printer_draw_infoPanel(Graphics2D g2d) {
        /*
            Printer print text+logo at top of page
         */
        g2d.drawImage(logoImg, 0, 0, 206, 21, this);  // logo

        g2d.setColor(Color.BLACK);
        g2d.setFont(new Font("Lucida Grande", Font.BOLD, 9));
        g2d.drawString("Project name:", 220, 15);
        g2d.drawString("Dataset name:", 220, 30);
        g2d.drawString("Data range:", 220, 45);

        g2d.setFont(new Font("verdana", Font.PLAIN, 10));
        String projectname = titlePanel.getProjectName();

        // Newlines are removed so a multi-line project name stays on one header line.
        projectname = projectname.replaceAll("\n", "");
        g2d.drawString(projectname, 300, 15);
        g2d.drawString(titlePanel.getDataset(), 300, 30);
        g2d.drawString(titlePanel.getDataRage(), 300, 45);
    }

    /**
     * Computes every x and y position from the total drawable size, then passes the vertical
     * extents to the axis holders. heightOfDigitalPanel must already hold its final value.
     */
    private void screenSizeChanged(int widthTotal, int heightTotal) {
        int nrOffValueaxis_left = graphPanel.get_nrOffValueaxis_left();
        int nrOffValueaxis_right = graphPanel.get_nrOffValueaxis_right();
        // calc x

        x_0 = size_Bezel;
        // Only one axis width is added for the left side. The plot width below subtracts one width
        // per axis on each side.
        if (nrOffValueaxis_left > 0) {
            x_0 += width_ofValueAxis;
        }
        // Example: width 1000, one left and two right axes. x_0 = 5 + 60 = 65, x_size = 1000 - 10
        // - 60 - 120 = 810, and x_1 = 875.
        x_size = widthTotal - (2 * size_Bezel) - (nrOffValueaxis_left * width_ofValueAxis) - (nrOffValueaxis_right * width_ofValueAxis);

        x_1 = x_0 + x_size;
        // One date label per 100 pixels, clamped to 2..10. An 810-pixel plot gets 8 labels, and a
        // 150-pixel plot is raised to 2.
        nrOffDatesDisplayedInXaxis = x_size / 100;
        if (nrOffDatesDisplayedInXaxis < 2) {
            nrOffDatesDisplayedInXaxis = 2;
        } else if (nrOffDatesDisplayedInXaxis > 10) {
            nrOffDatesDisplayedInXaxis = 10;
        }

        // calc y
        y_0 = size_Bezel;
        y_size = heightTotal - (2 * size_Bezel);
        y_1 = y_0 + y_size;

        // Stacks the layers upward from the bottom: time axis, then a bezel gap, then the digital
        // band. Example with height 600 and a 60-pixel band: time axis at 560 and digital band at
        // 495.
        y_startOfTimeaxis = heightTotal - size_Bezel - heightOfTmeAxis;
        y_startOfDigital = heightTotal - size_Bezel - heightOfTmeAxis - size_Bezel - heightOfDigitalPanel;
        y_startOfAnalog = size_Bezel;
        // The analog plot takes the rest after five bezels, the time axis and the band. For 600
        // that is 600 - 5 - 35 - 5 - 60 - 5 - 5 = 485. With the band hidden it grows to 545.
        heightOfGraphPanel = heightTotal - size_Bezel - heightOfTmeAxis - size_Bezel - heightOfDigitalPanel - size_Bezel - size_Bezel;
        y_stopOfAnalog = y_startOfAnalog + heightOfGraphPanel;

        // The three analog axes share one vertical extent so their rasters line up. The digital
        // axis gets the band's extent.
        yholder_Tabs.updateSizes(heightOfGraphPanel, y_startOfAnalog);
        yholder_Per.updateSizes(heightOfGraphPanel, y_startOfAnalog);
        yholder_CO2.updateSizes(heightOfGraphPanel, y_startOfAnalog);
        yholder_digital.updateSizes(heightOfDigitalPanel, y_startOfDigital);

        // This is double division, so a tick count of 0 yields Infinity (or NaN when x_size is
        // also 0) rather than an exception.
        xdiffPerTick = (double) x_size / (double) nrOffTickBetweenFirstAndLast;
    }

    /**
     * Maps a sample time to an x pixel. The two window bounds are first converted with
     * Util.setAEpochTimeInseconds and pinned exactly to x_0 and x_1. Any other time is placed
     * linearly from x_0.
     */
    private double calcX_fromTick(long tick) {

        long newstart = Util.setAEpochTimeInseconds(startDateL + offsetX);
        long newstop = Util.setAEpochTimeInseconds(lastDateL + offsetX);

        // Pinning the bounds keeps the first and last samples on the border even when the scale
        // factor rounds.
        if (tick == newstart) {
            return x_0;
        }

        if (tick == newstop) {
            return x_1;
        }

        // Example: x_size 810 over 8100 ticks gives 0.1 pixels per tick, so a time 4050 after the
        // start lands at x_0 + 405.
        double relX = xdiffPerTick * (tick - newstart);
        return x_0 + relX;
    }

    /**
     * Spreads the date labels evenly in both time and pixels, records each tick's x in
     * timeRasterArray, and draws the centred "Time" title.
     */
    public void printer_drawTimeAxis(Graphics2D g2) {

        // Cleared first so repeated paints do not accumulate old tick positions.
        timeRasterArray.clear();

        g2.setColor(Color.WHITE);

        // Example: 8100 ticks and 8 labels give a step of 1012.5 time units and 101.25 pixels.
        // Labels land at x_0, x_0 + 101, and so on. Because the loop stops before index 8, the
        // right border gets no label.
        double sizeBetweenIndexes = (double) nrOffTickBetweenFirstAndLast / (double) nrOffDatesDisplayedInXaxis;   // spreadd the dates over the complete array
        double diffIndex = (double) x_size / (double) nrOffDatesDisplayedInXaxis;

        for (int dateNr = 0; dateNr < nrOffDatesDisplayedInXaxis; dateNr++) {        // Draw dates into X axis

            long newstart = startDateL + offsetX;
            long newstop = lastDateL + offsetX;

            // The fractional step is truncated to a whole time value for each label.
            long dateL = (long) (sizeBetweenIndexes * dateNr) + newstart;   // using the starttime and the offset

            // Labels whose time falls outside the shifted window are skipped and also left out of
            // the raster, so no grid line is drawn for them.
            if (newstart <= dateL && dateL <= newstop) {
                int x = (int) (x_0 + dateNr * diffIndex);
                timeRasterArray.add(x);

                g2.drawLine(x, y_startOfTimeaxis + 2 + yoffset, x, y_startOfTimeaxis + 4 + yoffset);

                // dateL is formatted through java.util.Date as milliseconds, as day-of-week plus
                // time.
                String dateString = dateformat.format(new Date(dateL));
                g2.setColor(Color.BLACK);
                g2.setFont(tickFont);
                int widthOfDateStr = g2.getFontMetrics().stringWidth(dateString);
                g2.drawString(dateString, x - widthOfDateStr / 2, y_startOfTimeaxis + 12 + yoffset);
                // The tick on the left border is excluded because the plot border already marks
                // it.
                if (x > x_0 + size_BezelSmall) {
                    g2.setColor(Color.WHITE);
                    g2.drawLine(x, y_startOfTimeaxis + yoffset, x, y_startOfTimeaxis + 4 + yoffset);
                }
            }
        }

        g2.setFont(labelfont);
        g2.setColor(Color.BLACK);
        String xaxisTitile = "Time";
        int widthOfXaxisStr = g2.getFontMetrics().stringWidth(xaxisTitile);
        // Centres the title under the plot area, not under the whole page.
        int xOfXaxisTitle = x_size / 2 + x_0 - widthOfXaxisStr / 2;

        g2.drawString(xaxisTitile, xOfXaxisTitle, y_startOfTimeaxis + 30 + yoffset);

    }

    /**
     * Skipped entirely when no status series is enabled, which leaves heightOfDigitalPanel at 0.
     * It relies on timeRasterArray having been filled by the time axis just before.
     */
    public void printer_drawDigitalPanel(Graphics2D g2) {

        // Also makes the band's height the switch for drawing: refreshVisiblility sets it to 0 to
        // hide the band.
        if (heightOfDigitalPanel > 0) {     // digital panel to be drawed ?

            g2.setColor(Color.WHITE);
            g2.fillRect(x_0, y_startOfDigital + yoffset, x_size, heightOfDigitalPanel);
            g2.setColor(Color.BLACK);
            g2.drawRect(x_0, y_startOfDigital + yoffset, x_size, heightOfDigitalPanel);

            // The same border exclusion as on the time axis keeps the leftmost grid line from
            // overdrawing the frame.
            for (int dateNr = 0; dateNr < timeRasterArray.size(); dateNr++) {
                int x = timeRasterArray.get(dateNr);

                if (x > x_0 + size_BezelSmall) {

                    Stroke defaultStroke = g2.getStroke();
                    g2.setStroke(dotted);
                    g2.setColor(Color.WHITE);
                    g2.drawLine(x, y_startOfDigital + 1 + yoffset, x, y_startOfDigital + heightOfDigitalPanel - 2 + yoffset);
                    g2.setStroke(defaultStroke);
                }
            }

            // The digital axis is drawn in the strip left of the plot. Its raster positions are
            // read only after this call.
            yholder_digital.draw_yaxis(g2, x_0 - width_ofValueAxis, 0, yoffset);
            ArrayList<Integer> yaxisRaterPosArrayList = yholder_digital.getYAxisRasterArrayList();

            for (int index = 0; index < yaxisRaterPosArrayList.size(); index++) {
                int yraset = yaxisRaterPosArrayList.get(index);

                Stroke defaultStroke = g2.getStroke();
                g2.setStroke(dotted);
                g2.setColor(Color.WHITE);
                g2.drawLine(x_0, yraset + yoffset, x_1, yraset + yoffset);
                g2.setStroke(defaultStroke);
            }

            long newstart = startDateL + offsetX;
            long newstop = lastDateL + offsetX;
            // The same sampling step is used here and in the analog panel, so both panels thin the
            // data identically.
            int indexAdder = get_indexAdder(graphdata.get_dateL().size());
            // now draw the graph data
            for (int index = 0; index < graphdata.get_dateL().size(); index += indexAdder) {
                long timeL = graphdata.get_dateL().get(index);

                // Only samples inside the shifted time window are plotted.
                if (newstart <= timeL && timeL <= newstop) {
                    double x = calcX_fromTick(timeL);

                    // fix the outer lines
                    if (timeL == newstart) {
                        // This pinning compares raw window bounds, whereas calcX_fromTick compares
                        // the converted ones. Here a sample exactly on a raw bound is forced to
                        // the border.
                        x = x_0;
                    }
                    if (timeL == newstop) {
                        x = x_1;
                    }
                    // Both status series are painted with the same sample index and x, so their
                    // steps align in time.
                    status_lamps.paint_XYLineGraph(g2, index, x, yoffset);
                    status_co2.paint_XYLineGraph(g2, index, x, yoffset);
                }
            }
        }
    }

    /**
     * Lays legend entries out left to right in a fixed series order. Each call returns the x
     * offset for the next entry.
     */
    private void drawLegendsAnalog(Graphics2D g2, int yOffset) {
        g2.setFont(legendFont);
        g2.setColor(Color.BLACK);
        int xoffset = 0;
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
        drawSingleAnalogLegend(g2, list_limitS, xoffset, yOffset);
    }

    /**
     * Disabled series are skipped without using space. An enabled series draws a colour swatch,
     * then its name 16 pixels right of it, and advances the offset by the name width plus 50.
     * Example: a name 18 pixels wide moves the offset from 0 to 68.
     */
    private int drawSingleAnalogLegend(Graphics2D g2, GraphDrawworker_analog data, int xoffset, int yOffset) {
        if (data.getDrawEnabled()) {
            // Once the offset reaches 200 pixels short of x_1, every remaining enabled series
            // prints "..." at the same spot instead of an entry.
            if (xoffset < (x_1 - 200)) {
                g2.setFont(legendFont);
                g2.setColor(data.getDrawColor());

                g2.fillRect(x_0 + size_Bezel + xoffset, y_startOfAnalog + size_Bezel + yOffset, 8, 8);
                String name = data.getName();
                int widthOfDateStr = g2.getFontMetrics().stringWidth(name);
                g2.setColor(Color.BLACK);

                g2.drawString(name, x_0 + size_Bezel + 16 + xoffset, y_startOfAnalog + size_Bezel + 14 + yOffset);
                g2.drawRect(x_0 + size_Bezel + xoffset, y_startOfAnalog + size_Bezel + yOffset, 8, 8);
                xoffset = xoffset + widthOfDateStr + 50;
            } else {
                // The offset is not advanced here, so several overflowing series overdraw the same
                // ellipsis.
                g2.setFont(labelfont);
                g2.setColor(Color.BLACK);
                g2.drawString("...", x_0 + size_Bezel + xoffset, y_startOfAnalog + size_Bezel + 14 + yOffset);
            }
        }
        return xoffset;
    }

    /**
     * Draws the analog plot frame, vertical grid from the time axis ticks, value axes, horizontal
     * grid, legend and all twelve series.
     */
    public void printer_drawAnalogPanel(Graphics2D g2) {

        // The analog plot starts at the top bezel plus the header shift.
        int yprintstart = y_startOfAnalog + yoffset;

        //Draw    
        g2.setColor(Color.WHITE);
        g2.fillRect(x_0, yprintstart, x_size, heightOfGraphPanel);
        //Border
        g2.setColor(Color.BLACK);
        g2.drawRect(x_0, yprintstart, x_size, heightOfGraphPanel);

        // The grid here is light gray on white, unlike the white lines in the digital band.
        for (int dateNr = 0; dateNr < timeRasterArray.size(); dateNr++) {
            int x = timeRasterArray.get(dateNr);

            if (x > x_0 + size_BezelSmall) {

                Stroke defaultStroke = g2.getStroke();
                g2.setStroke(dotted);
                g2.setColor(Color.LIGHT_GRAY);
                g2.drawLine(x, yprintstart + 1, x, yprintstart + heightOfGraphPanel - 2);
                g2.setStroke(defaultStroke);
            }
        }

        // Axes, legend and data are drawn only when the plot is taller than 60 pixels. A smaller
        // plot keeps just its frame and vertical grid.
        if (heightOfGraphPanel > 60) {
            //draw the y axis
            yholder_Tabs.draw_yaxis(g2, x_0 - width_ofValueAxis, 0, yoffset);

            // Both right-hand axes start at x_1. The offset returned by the CO2 axis places the
            // percent axis beside it instead of on top of it.
            int offsetLeftAxis = yholder_CO2.draw_yaxis(g2, x_1, 0, yoffset);
            yholder_Per.draw_yaxis(g2, x_1, offsetLeftAxis, yoffset);
            //draw the lines of the y axis
            ArrayList<Integer> yaxisRaterPosArrayList = yholder_Tabs.getYAxisRasterArrayList();

            // Horizontal grid lines follow only the temperature axis raster, which the constructor
            // marks as the grid source.
            for (int yrasterIndex = 0; yrasterIndex < yaxisRaterPosArrayList.size(); yrasterIndex++) {
                int yraset = yaxisRaterPosArrayList.get(yrasterIndex);

                Stroke defaultStroke = g2.getStroke();
                g2.setStroke(dotted);
                g2.setColor(Color.LIGHT_GRAY);
                g2.drawLine(x_0, yraset + yoffset, x_1, yraset + yoffset);
                g2.setStroke(defaultStroke);
            }

            // The legend is drawn before the data, so the series lines paint over it.
            drawLegendsAnalog(g2, yoffset);

            // now draw the graph data
            int indexAdder = get_indexAdder(graphdata.get_dateL().size());
            // Steps through the samples by the speed-up stride. All twelve workers get the same
            // index and x, and each draws only if its series is enabled.
            for (int index = 0; index < graphdata.get_dateL().size(); index += indexAdder) {
                long timeL = graphdata.get_dateL().get(index);
                long newstart = startDateL + offsetX;
                long newstop = lastDateL + offsetX;

                if (newstart <= timeL && timeL <= newstop) {
                    double x = calcX_fromTick(timeL);

                    line_at1.paint_XYLineGraph(g2, index, x, yoffset);
                    line_at2.paint_XYLineGraph(g2, index, x, yoffset);
                    line_pt.paint_XYLineGraph(g2, index, x, yoffset);
                    line_rh.paint_XYLineGraph(g2, index, x, yoffset);
                    list_vpd.paint_XYLineGraph(g2, index, x, yoffset);
                    list_co2.paint_XYLineGraph(g2, index, x, yoffset);
                    list_co2setpoint.paint_XYLineGraph(g2, index, x, yoffset);
                    list_powerw.paint_XYLineGraph(g2, index, x, yoffset);
                    list_powerp.paint_XYLineGraph(g2, index, x, yoffset);
                    list_limitL.paint_XYLineGraph(g2, index, x, yoffset);
                    list_limitH.paint_XYLineGraph(g2, index, x, yoffset);
                    list_limitS.paint_XYLineGraph(g2, index, x, yoffset);
                }
            }
        }
    }

    /**
     * Copies each series' checkbox and colour from the shared settings onto its worker. It then
     * enables an axis only when one of its series is shown, resets the analog axis ranges and
     * requests a repaint.
     */
    public void refreshVisiblility() {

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

        // Covers the six series bound to the temperature axis in the constructor. The two groups
        // below match the percent and CO2 axes the same way.
        if (selectionClass.at1_ckb || selectionClass.at2_ckb || selectionClass.pt_ckb
                || selectionClass.limitL_ckb || selectionClass.limitH_ckb || selectionClass.limitS_ckb) {
            yholder_Tabs.set_doIHaveToDraw(true);
        } else {
            yholder_Tabs.set_doIHaveToDraw(false);
        }
        if (selectionClass.rh_ckb || selectionClass.vpd_ckb || selectionClass.powerP_ckb) {
            yholder_Per.set_doIHaveToDraw(true);
        } else {
            yholder_Per.set_doIHaveToDraw(false);
        }

        if (selectionClass.co2_ckb || selectionClass.co2Setpoint_ckb || selectionClass.powerW_ckb) {
            yholder_CO2.set_doIHaveToDraw(true);
        } else {
            yholder_CO2.set_doIHaveToDraw(false);
        }
        status_lamps.setDrawEnabled(selectionClass.lampStatus_ckb);
        status_co2.setDrawEnabled(selectionClass.co2Status_ckb);
        // Changing the band height here does not move anything by itself. Positions change only
        // when screenSizeChanged runs next, as print does.
        if (selectionClass.lampStatus_ckb || selectionClass.co2Status_ckb) {
            yholder_digital.set_doIHaveToDraw(true);
            heightOfDigitalPanel = default_heightOfDigitalPanel;
        } else {
            yholder_digital.set_doIHaveToDraw(false);
            heightOfDigitalPanel = 0;
        }

        // Ranges are reset so that the next draw recomputes them from the series now visible.
        yholder_Tabs.resetMinMax();
        yholder_Per.resetMinMax();
        yholder_CO2.resetMinMax();

        // Triggers paintComponent, which uses the current layout.
        repaint();
    }

    /**
     * Only page index 0 exists, and every other index returns NO_SUCH_PAGE. The layout is
     * recomputed from the page's printable area, so the panel's fields keep the printed size
     * afterwards.
     */
    @Override
    public int print(Graphics g2D, PageFormat pf, int index) {
        Graphics2D g = (Graphics2D) g2D;

        if (index == 0) {

            // After this translation, drawing coordinates start at the printable area's top-left
            // corner.
            g.translate(pf.getImageableX(), pf.getImageableY());
            int width = (int) pf.getImageableWidth();
            // Reserves 10 pixels at the bottom of the printable area.
            int heigth = (int) pf.getImageableHeight() - 10;
            // On a portrait area the chart is held to a 4:3 shape. Example: 468 by 648 gives 638
            // after the reserve, which is taller than wide, so the height becomes 351.
            if (heigth > width) {
                heigth = (int) (width * 0.75);
            }
            // Layout must be computed before drawing, and the time axis must come before both
            // panels because they read its tick positions.
            screenSizeChanged(width, heigth);
            printer_draw_infoPanel(g);
            printer_drawTimeAxis(g);
            printer_drawDigitalPanel(g);
            printer_drawAnalogPanel(g);
            return PAGE_EXISTS;
        } else {
            return NO_SUCH_PAGE;
        }
    }
    //**************************************** Data handling ****************************************

    private int get_indexAdder(int sizeOfArray) {
        // Returns the sample stride. It is 1 unless speed-up is enabled in the settings.
        int indexAdder = 1;
        if (selectionClass.speedupView_ckb == false) {
            indexAdder = 1;
        } else {

            // With speed-up, the stride is the sample count divided by 1000, with a minimum of 1.
            // Example: 25,000 samples give 25, drawing about 1,000. Counts from 1 to 1,999 give 1,
            // and an empty list also gives 1.
            int size = sizeOfArray / 1000;
            if (size <= 0) {
                size = 1;
            }
            indexAdder = size;
        }
        return indexAdder;
    }

}
