/*
 * Draws a quick line of the At1 series of the dataset passed to setData, stretched to fill the
 * panel. setData and clear only swap the held dataset and ask for a repaint. paintComponent does
 * all the work, scaling time to the width and At1 to the height on every paint, so the line
 * follows the panel's size.
 */
package calnozo.main;

import calnozo.database.Dataset;
import calnozo.database.Dataset_Holder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * Small preview of a dataset in the database window: At1 against time, scaled to the panel.
 */
public class PreviewPanel extends JPanel {

    private Dataset_Holder holder = null;

    public PreviewPanel() {
        super();
        initComponents();
    }

    private void initComponents() {
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The layout holds one gap and no children; it gives the panel a preferred size of 200 by
        // 100 and lets it grow without limit.
        layout.setHorizontalGroup(layout.createParallelGroup().addGap(0, 200, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup().addGap(0, 100, Short.MAX_VALUE));
    }

    public void setData(Dataset_Holder dataHolder) {
        this.holder = dataHolder;
        repaint();
    }

    public void clear() {
        this.holder = null;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // With no data or fewer than two readings, only the background and border are painted.
        if (holder == null || holder.get_ds_dataset().size() < 2) {
            return;
        }
        ArrayList<Dataset> data = holder.get_ds_dataset();
        // Time runs from the first reading to the last in list order.
        long firstTime = data.get(0).dateL;
        // The floor of 1 keeps the division defined when the first and last readings share a time.
        long timeSpan = Math.max(1, data.get(data.size() - 1).dateL - firstTime);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (Dataset ds : data) {
            min = Math.min(min, ds.At1);
            max = Math.max(max, ds.At1);
        }
        // A flat series gets a span of 0.1, so all its points sit on the bottom edge instead of
        // dividing by zero.
        double valueSpan = Math.max(max - min, 0.1);
        int border = 5;
        double width = getWidth() - 2 * border;
        double height = getHeight() - 2 * border;
        Path2D.Double line = new Path2D.Double();
        for (int index = 0; index < data.size(); index++) {
            double x = border + width * (data.get(index).dateL - firstTime) / timeSpan;
            // Screen y grows downwards, so the value is subtracted from the bottom. With height
            // 90, min 18, span 6 and At1 21: y = 5 + 90 - 45 = 50.
            double y = border + height - height * (data.get(index).At1 - min) / valueSpan;
            if (index == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.BLUE);
        g2.draw(line);
    }
}
