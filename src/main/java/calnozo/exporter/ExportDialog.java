/*
 * Window for exporting one dataset. It shows the dataset's project, name and reading count, and
 * lets the user pick the .DAT or delimited text format and a delimiter. Save, Stop, Close and the
 * window's close box all hand their action to the ExportEngine. The public methods let that engine
 * read the chosen options, size and move the progress bar, and lock the options once an export
 * runs.
 */
package calnozo.exporter;

import calnozo.database.Dataset_Holder;
import calnozo.main.GuiUtilities;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

/**
 * Export options of one dataset: the logger's own .DAT format or delimited text, and the export's progress.
 */
public class ExportDialog extends JFrame {

    /**
     * Receives every button action and the window-close event, so closing and stopping are up to
     * the engine.
     */
    private final ExportEngine engine;
    private final Dataset_Holder holder;

    /**
     * Both radio buttons share one ButtonGroup, so only one format is selected at a time, and the
     * .DAT one starts selected.
     */
    private JRadioButton orginalFormatRB;
    private JRadioButton textFormatRB;
    private JComboBox<String> delimiterCB;
    private JProgressBar progressBar;
    private JButton saveBT;
    private JButton stopBT;
    private JButton closeBT;

    public ExportDialog(ExportEngine engine, Dataset_Holder holder) {
        super();
        this.engine = engine;
        this.holder = holder;
        initComponents();
        setIconImage(getToolkit().getImage(getClass().getClassLoader().getResource("resources/images/icon.png")));
    }

    private void initComponents() {
        orginalFormatRB = new JRadioButton("original format (.DAT)", true);
        textFormatRB = new JRadioButton("delimited text (.CVS)");
        ButtonGroup formatGroup = new ButtonGroup();
        formatGroup.add(orginalFormatRB);
        formatGroup.add(textFormatRB);
        // The tab delimiter is listed as the word "TAB", and get_delimiter_cb_value hands it back
        // as those three letters, not as a tab character.
        delimiterCB = new JComboBox<>(new String[] { ";", "TAB", "," });
        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        saveBT = new JButton("Save");
        stopBT = new JButton("Stop");
        // Stop stays disabled until exportStarted enables it.
        stopBT.setEnabled(false);
        closeBT = new JButton("Close");

        setTitle("Export data");
        // The close box neither hides nor disposes the frame; the listener below passes it to
        // engine.close(), the same call the Close button makes.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                engine.close();
            }
        });
        saveBT.addActionListener(evt -> engine.saveButtonPressed());
        stopBT.addActionListener(evt -> engine.stopExporting());
        closeBT.addActionListener(evt -> engine.close());

        JPanel formPanel = new JPanel(new GridLayout(0, 2, 10, 5));
        formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        formPanel.add(new JLabel("Project:"));
        formPanel.add(new JLabel(holder.get_ds_projectName()));
        formPanel.add(new JLabel("Dataset:"));
        formPanel.add(new JLabel(holder.get_ds_datasetName()));
        formPanel.add(new JLabel("Number of readings:"));
        // The reading count is read once, when the dialog is built, and is not updated afterwards.
        formPanel.add(new JLabel(Integer.toString(holder.get_ds_dataset().size())));
        formPanel.add(new JLabel("Format:"));
        formPanel.add(orginalFormatRB);
        formPanel.add(new JLabel(""));
        formPanel.add(textFormatRB);
        formPanel.add(new JLabel("Delimiter (text):"));
        formPanel.add(delimiterCB);
        formPanel.add(new JLabel("Progress:"));
        formPanel.add(progressBar);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(closeBT);
        buttonPanel.add(saveBT);
        buttonPanel.add(stopBT);

        getContentPane().add(GuiUtilities.logoPanel(formPanel, buttonPanel));
        pack();
        setLocationRelativeTo(null);
    }

    public boolean mustIExportOrginalFormat() {
        return orginalFormatRB.isSelected();
    }

    public String get_delimiter_cb_value() {
        return (String) delimiterCB.getSelectedItem();
    }

    /**
     * Sets the range to 0..max and the bar back to 0; call this before updateProgressbar so values
     * are measured against max. With max 500, a value of 250 shows 50% in the painted string.
     */
    public void initProgressbar(int max) {
        progressBar.setMinimum(0);
        progressBar.setMaximum(max);
        progressBar.setValue(0);
    }

    /**
     * Called from the export thread.
     */
    public void updateProgressbar(int value) {
        // The bar's model clamps the value to the range set by initProgressbar, so a value past
        // max shows as full.
        progressBar.setValue(value);
    }

    /**
     * A running export can only be stopped; the options stay as they were chosen.
     */
    public void exportStarted() {
        // Save and the three option controls are disabled and Stop is enabled in one step, so only
        // stopping remains possible.
        saveBT.setEnabled(false);
        orginalFormatRB.setEnabled(false);
        textFormatRB.setEnabled(false);
        delimiterCB.setEnabled(false);
        stopBT.setEnabled(true);
    }
}
