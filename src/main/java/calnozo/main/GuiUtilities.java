package calnozo.main;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GuiUtilities {

    /**
     * Draws a line width times as wide as the current stroke; the stroke is left as it was.
     */
    public static void drawLine(Graphics2D g2, double x1, double y1, double x2, double y2, int width) {
        Stroke stroke = g2.getStroke();
        // Other stroke types count as width 1. A 1.5 stroke with width 2 draws 3 wide.
        float lineWidth = (stroke instanceof BasicStroke) ? ((BasicStroke) stroke).getLineWidth() : 1f;
        // The temporary stroke has default caps and joins and no dash pattern, so the line is
        // solid.
        g2.setStroke(new BasicStroke(lineWidth * width));
        g2.draw(new Line2D.Double(x1, y1, x2, y2));
        // Restored so that later drawing by the caller uses its own stroke.
        g2.setStroke(stroke);
    }

    /**
     * The layout of the program's small windows: the logo above the form, the buttons below it.
     */
    public static JPanel logoPanel(Component form, Component buttons) {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(Color.WHITE);
        // A new logo label on each call, because a component can have only one parent.
        mainPanel.add(new JLabel(new ImageIcon(GuiUtilities.class.getResource("/resources/images/Dimlux_logo.png"))), BorderLayout.NORTH);
        mainPanel.add(form, BorderLayout.CENTER);
        mainPanel.add(buttons, BorderLayout.SOUTH);
        return mainPanel;
    }
}
