/*
 * A white, left-aligned row with the logo followed by three bold captions, each followed by its
 * own value label. The value labels start empty; setLabels and setTimerange fill them. The getters
 * return whatever text the labels show at that moment, so the labels themselves hold the project,
 * dataset and range.
 */
package calnozo.graph.newest;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Title strip of the graph window: the project, the dataset and its time range.
 */
public class GraphTitelPanel extends JPanel {

    private JLabel logoLB;
    private JLabel projectLB;
    private JLabel datasetLB;
    private JLabel timerangeLB;

    public GraphTitelPanel() {
        super();
        initComponents();
    }

    private void initComponents() {
        logoLB = new JLabel(new ImageIcon(getClass().getResource("/resources/images/Dimlux_logo.png")));
        projectLB = new JLabel("");
        datasetLB = new JLabel("");
        timerangeLB = new JLabel("");
        // One bold font object is shared by all three captions.
        Font bold = new Font(Font.SANS_SERIF, Font.BOLD, 12);

        setBackground(Color.WHITE);
        // Left-aligned flow with 10-pixel horizontal and 5-pixel vertical gaps; the row wraps onto
        // further lines when the panel is too narrow.
        setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
        add(logoLB);
        add(labelled("Project:", bold));
        add(projectLB);
        add(labelled("Dataset:", bold));
        add(datasetLB);
        add(labelled("Range:", bold));
        add(timerangeLB);
    }

    /**
     * Only the captions are built here; the value labels keep the default label font.
     */
    private JLabel labelled(String text, Font font) {
        JLabel label = new JLabel(text);
        label.setFont(font);
        return label;
    }

    public void setLabels(String projectName, String datasetName) {
        projectLB.setText(projectName);
        datasetLB.setText(datasetName);
    }

    public void setTimerange(String text) {
        timerangeLB.setText(text);
    }

    public String getProjectName() {
        return projectLB.getText();
    }

    public String getDataset() {
        return datasetLB.getText();
    }

    /**
     * Returns the text last given to setTimerange, or an empty string before the first call.
     */
    public String getDataRage() {
        return timerangeLB.getText();
    }
}
