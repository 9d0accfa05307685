package calnozo.common;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Small window with a progress bar from 0 to 100 and a line of text below it.
 */
public class ProgressWindow extends JFrame {

    private JProgressBar progressBar;
    private JLabel progressLabel;

    /**
     * indeterminate: the bar only shows that work goes on, not how far it is.
     */
    public ProgressWindow(String title, boolean indeterminate) {
        super(title);
        initComponents();
        // Set after initComponents, which is where the bar is created.
        progressBar.setIndeterminate(indeterminate);
    }

    private void initComponents() {
        // The range is fixed at 0 to 100, so callers pass percentages. The painted string shows
        // the value as a percentage.
        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(400, 25));
        // A space instead of empty text gives the label a line height when pack() sizes the
        // window.
        progressLabel = new JLabel(" ");

        setIconImage(getToolkit().getImage(getClass().getClassLoader().getResource("resources/images/icon.png")));
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(progressBar, BorderLayout.CENTER);
        panel.add(progressLabel, BorderLayout.SOUTH);
        getContentPane().add(panel);
        pack();
        // Centres on the screen; runs after pack() so the final size is used.
        setLocationRelativeTo(null);
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public JLabel getProgressLabel() {
        return progressLabel;
    }
}
