/*
 * Window that edits the chart settings object held by PreferencesEngine. It copies every setting
 * into the form when built, and keeps colour choices in a map until Apply. On Apply it parses the
 * axis limits, writes every field back into that same object, saves the preferences and asks the
 * GraphWindow to redraw. Colour buttons open one ColorChooserWindow at a time, which answers
 * through setSelectedColor, and that chooser is closed along with this window. Reset and Close act
 * without reading the form.
 */
package calnozo.preferences;

import calnozo.common.CommonUtilities;
import calnozo.graph.newest.ColorChooserWindow;
import calnozo.graph.newest.ColorChooserWindowReturnInterface;
import calnozo.graph.newest.GraphWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * Edits the chart settings that the graph and the print read: the series, their colours, the axes,
 * the temperature unit and the drawing options.
 */
public class ChartCommon_PrefsWindow extends JFrame implements ColorChooserWindowReturnInterface {

    /**
     * Asked to refresh after each successful Apply.
     */
    private final GraphWindow graphWindow;
    /**
     * Taken once in the constructor; the form is filled from it only while the window is built,
     * and Apply writes back into this same object.
     */
    private final Preferences_ChartsettingsStruct selectionClass;
    // per series id: its checkbox, its colour button and the colour chosen
    private final HashMap<String, JCheckBox> seriesCKB = new HashMap<>();
    private final HashMap<String, JButton> colorBT = new HashMap<>();
    /**
     * Holds the colour chosen for each series until Apply; the colour button's background shows
     * the same colour.
     */
    private final HashMap<String, Color> colors = new HashMap<>();
    /**
     * At most one chooser is open at a time; the field is null when none is open.
     */
    private ColorChooserWindow colorChooserWindow = null;

    private JCheckBox lampStatusCKB;
    private JCheckBox co2StatusCKB;
    private JCheckBox tabsAutoscaleCKB;
    private JCheckBox perAutoscaleCKB;
    private JCheckBox co2AutoscaleCKB;
    private JTextField tabsMinTF;
    private JTextField tabsMaxTF;
    private JTextField perMinTF;
    private JTextField perMaxTF;
    private JTextField co2MinTF;
    private JTextField co2MaxTF;
    private JComboBox<String> unitCB;
    private JSpinner lineWidthSP;
    private JCheckBox antialiasCKB;
    private JCheckBox speedupCKB;
    private JButton applyBT;
    private JButton resetBT;
    private JButton closeBT;

    public ChartCommon_PrefsWindow(GraphWindow window) {
        super();
        this.graphWindow = window;
        this.selectionClass = PreferencesEngine.getInstance().get_Preferences_ChartsettingsStruct();
        initComponents();
        setIconImage(getToolkit().getImage(getClass().getClassLoader().getResource("resources/images/icon.png")));
    }

    private void initComponents() {
        Preferences_ChartsettingsStruct s = selectionClass;
        setTitle("Chart preferences");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel seriesPanel = new JPanel(new GridLayout(0, 2, 10, 2));
        seriesPanel.setBorder(BorderFactory.createTitledBorder("Series"));
        // Each id registered here must match the id strings used in applyBTActionPerformed. isOn
        // and colors.get look them up there, and an unknown id makes isOn throw a
        // NullPointerException.
        addSeries(seriesPanel, "at1", "Ta1", s.at1_ckb, s.at1_color);
        addSeries(seriesPanel, "at2", "Ta2", s.at2_ckb, s.at2_color);
        addSeries(seriesPanel, "pt", "Pt", s.pt_ckb, s.pt_color);
        addSeries(seriesPanel, "rh", "RH", s.rh_ckb, s.rh_color);
        addSeries(seriesPanel, "vpd", "VPD", s.vpd_ckb, s.vpd_color);
        addSeries(seriesPanel, "co2", "CO2", s.co2_ckb, s.co2_color);
        addSeries(seriesPanel, "co2Setpoint", "CO2 setpoint", s.co2Setpoint_ckb, s.co2Setpoint_color);
        addSeries(seriesPanel, "powerW", "Power W", s.powerW_ckb, s.powerW_color);
        addSeries(seriesPanel, "powerP", "Power %", s.powerP_ckb, s.powerP_color);
        addSeries(seriesPanel, "limitL", "Limit L setpoint", s.limitL_ckb, s.limitL_color);
        addSeries(seriesPanel, "limitH", "Limit H setpoint", s.limitH_ckb, s.limitH_color);
        addSeries(seriesPanel, "limitS", "Limit S setpoint", s.limitS_ckb, s.limitS_color);
        addSeries(seriesPanel, "dewpoint", "Dewpoint warning", s.dewpoint_ckb, s.dewpoint_color);
        // The two status options have no colour, so they are plain checkboxes kept outside the id
        // maps.
        lampStatusCKB = new JCheckBox("Lamp status", s.lampStatus_ckb);
        co2StatusCKB = new JCheckBox("CO2 status", s.co2Status_ckb);
        seriesPanel.add(lampStatusCKB);
        seriesPanel.add(co2StatusCKB);

        // Four columns: axis name, autoscale, min and max. The header row's two blank cells put
        // "min" and "max" over the last two columns.
        JPanel axisPanel = new JPanel(new GridLayout(0, 4, 10, 2));
        axisPanel.setBorder(BorderFactory.createTitledBorder("Axes"));
        axisPanel.add(new JLabel(""));
        axisPanel.add(new JLabel(""));
        axisPanel.add(new JLabel("min"));
        axisPanel.add(new JLabel("max"));
        tabsAutoscaleCKB = new JCheckBox("autoscale", s.axis_Tabs_autoscale_chk);
        // Limits are shown through Double.toString, so 30 appears as "30.0".
        tabsMinTF = new JTextField(Double.toString(s.axis_Tabs_min));
        tabsMaxTF = new JTextField(Double.toString(s.axis_Tabs_max));
        addAxis(axisPanel, "Temperature", tabsAutoscaleCKB, tabsMinTF, tabsMaxTF);
        perAutoscaleCKB = new JCheckBox("autoscale", s.axis_Per_autoscale_chk);
        perMinTF = new JTextField(Double.toString(s.axis_Per_min));
        perMaxTF = new JTextField(Double.toString(s.axis_Per_max));
        addAxis(axisPanel, "Percent", perAutoscaleCKB, perMinTF, perMaxTF);
        co2AutoscaleCKB = new JCheckBox("autoscale", s.axis_CO2_autoscale_chk);
        co2MinTF = new JTextField(Double.toString(s.axis_CO2_min));
        co2MaxTF = new JTextField(Double.toString(s.axis_CO2_max));
        addAxis(axisPanel, "CO2 / Power", co2AutoscaleCKB, co2MinTF, co2MaxTF);

        JPanel generalPanel = new JPanel(new GridLayout(0, 2, 10, 2));
        generalPanel.setBorder(BorderFactory.createTitledBorder("General"));
        // The entries are the display strings of the two unit constants; PreferencesHelper
        // converts between those strings and the stored int, both here and on Apply.
        unitCB = new JComboBox<>(new String[] {
            PreferencesHelper.get_str_display_format(PreferencesHelper.degree_celcius),
            PreferencesHelper.get_str_display_format(PreferencesHelper.degree_fahrenheid) });
        // If the stored unit's string is not in the list, the uneditable combo box keeps its
        // current selection, which is the first entry.
        unitCB.setSelectedItem(PreferencesHelper.get_str_display_format(s.display_format));
        // The spinner allows widths 1 to 10 in steps of 1; SpinnerNumberModel throws
        // IllegalArgumentException if the stored width lies outside that range.
        lineWidthSP = new JSpinner(new SpinnerNumberModel(s.width_graphLine, 1, 10, 1));
        antialiasCKB = new JCheckBox("Antialiasing", s.antialias_on_ckb);
        speedupCKB = new JCheckBox("Speed up view", s.speedupView_ckb);
        generalPanel.add(new JLabel("Temperature unit:"));
        generalPanel.add(unitCB);
        generalPanel.add(new JLabel("Line width:"));
        generalPanel.add(lineWidthSP);
        generalPanel.add(antialiasCKB);
        generalPanel.add(speedupCKB);

        applyBT = new JButton("Apply/Save");
        resetBT = new JButton("Reset");
        closeBT = new JButton("Close");
        applyBT.addActionListener(evt -> applyBTActionPerformed());
        // Reset calls the engine only; the form's fields are not refilled.
        resetBT.addActionListener(evt -> PreferencesEngine.getInstance().resetPrefs());
        // Goes through the overridden dispose, so an open colour chooser is closed too.
        closeBT.addActionListener(evt -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(closeBT);
        buttonPanel.add(resetBT);
        buttonPanel.add(applyBT);

        JPanel centrePanel = new JPanel(new BorderLayout());
        centrePanel.add(axisPanel, BorderLayout.NORTH);
        centrePanel.add(generalPanel, BorderLayout.SOUTH);
        getContentPane().add(seriesPanel, BorderLayout.NORTH);
        getContentPane().add(centrePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // The content pane's default BorderLayout puts the series above, the axes and general
        // options in the middle, and the buttons below.
        pack();
    }

    private void addSeries(JPanel panel, String id, String name, boolean on, Color color) {
        JCheckBox checkbox = new JCheckBox(name, on);
        JButton button = new JButton("Colour");
        button.setBackground(color);
        // The id is captured so the chooser can report which series its colour belongs to.
        button.addActionListener(evt -> openColorChooser(id));
        seriesCKB.put(id, checkbox);
        colorBT.put(id, button);
        colors.put(id, color);
        panel.add(checkbox);
        panel.add(button);
    }

    private void addAxis(JPanel panel, String name, JCheckBox autoscale, JTextField min, JTextField max) {
        panel.add(new JLabel(name));
        panel.add(autoscale);
        panel.add(min);
        panel.add(max);
    }

    private void openColorChooser(String id) {
        // Any earlier chooser is closed first, so only one is ever open.
        closeColorChooserWindow();
        colorChooserWindow = new ColorChooserWindow(this, colors.get(id), id);
        colorChooserWindow.setVisible(true);
    }

    @Override
    public void setSelectedColor(Color c, String id) {
        // The chosen colour is stored only in the map and on the button; the settings change only
        // on Apply.
        colors.put(id, c);
        colorBT.get(id).setBackground(c);
    }

    @Override
    public void closeColorChooserWindow() {
        // The null check makes repeated calls harmless, and clearing the field marks that no
        // chooser is open.
        if (colorChooserWindow != null) {
            colorChooserWindow.dispose();
            colorChooserWindow = null;
        }
    }

    @Override
    public void dispose() {
        closeColorChooserWindow();
        super.dispose();
    }

    private boolean isOn(String id) {
        return seriesCKB.get(id).isSelected();
    }

    /**
     * Copies the form into the chart settings, stores them and redraws the graph. Nothing is applied while
     * an axis minimum or maximum is not a number.
     */
    private void applyBTActionPerformed() {
        // The order fixes the indexes used below: 0 and 1 for temperature, 2 and 3 for percent, 4
        // and 5 for CO2.
        JTextField[] fields = { tabsMinTF, tabsMaxTF, perMinTF, perMaxTF, co2MinTF, co2MaxTF };
        double[] values = new double[fields.length];
        for (int index = 0; index < fields.length; index++) {
            try {
                // Surrounding spaces are trimmed, so " 12.5 " reads as 12.5.
                values[index] = Double.parseDouble(fields[index].getText().trim());
            } catch (NumberFormatException e) {
                CommonUtilities.errorHandler("Axis minimum and maximum must be numbers: " + fields[index].getText());
                // The first field that fails stops Apply before anything is written, so the
                // settings are never half-updated.
                return;
            }
        }
        Preferences_ChartsettingsStruct s = selectionClass;
        s.at1_ckb = isOn("at1");
        s.at1_color = colors.get("at1");
        s.at2_ckb = isOn("at2");
        s.at2_color = colors.get("at2");
        s.pt_ckb = isOn("pt");
        s.pt_color = colors.get("pt");
        s.rh_ckb = isOn("rh");
        s.rh_color = colors.get("rh");
        s.vpd_ckb = isOn("vpd");
        s.vpd_color = colors.get("vpd");
        s.co2_ckb = isOn("co2");
        s.co2_color = colors.get("co2");
        s.co2Setpoint_ckb = isOn("co2Setpoint");
        s.co2Setpoint_color = colors.get("co2Setpoint");
        s.powerW_ckb = isOn("powerW");
        s.powerW_color = colors.get("powerW");
        s.powerP_ckb = isOn("powerP");
        s.powerP_color = colors.get("powerP");
        s.limitL_ckb = isOn("limitL");
        s.limitL_color = colors.get("limitL");
        s.limitH_ckb = isOn("limitH");
        s.limitH_color = colors.get("limitH");
        s.limitS_ckb = isOn("limitS");
        s.limitS_color = colors.get("limitS");
        s.dewpoint_ckb = isOn("dewpoint");
        s.dewpoint_color = colors.get("dewpoint");
        s.lampStatus_ckb = lampStatusCKB.isSelected();
        s.co2Status_ckb = co2StatusCKB.isSelected();
        s.axis_Tabs_autoscale_chk = tabsAutoscaleCKB.isSelected();
        s.axis_Tabs_min = values[0];
        s.axis_Tabs_max = values[1];
        s.axis_Per_autoscale_chk = perAutoscaleCKB.isSelected();
        s.axis_Per_min = values[2];
        s.axis_Per_max = values[3];
        s.axis_CO2_autoscale_chk = co2AutoscaleCKB.isSelected();
        s.axis_CO2_min = values[4];
        s.axis_CO2_max = values[5];
        // Converts the displayed unit string back to its stored int constant.
        s.display_format = PreferencesHelper.get_int_display_format((String) unitCB.getSelectedItem());
        // The model was built from ints, so the spinner's value is an Integer and the cast holds.
        s.width_graphLine = (Integer) lineWidthSP.getValue();
        s.antialias_on_ckb = antialiasCKB.isSelected();
        s.speedupView_ckb = speedupCKB.isSelected();
        // The settings are saved before the graph is asked to refresh.
        PreferencesEngine.getInstance().savePrefs();
        graphWindow.refreshVisiblility();
    }
}
