/*
 * Builds a white about window with the image label at the top, the four text labels stacked in a
 * one-column grid in the middle, and the close button at the bottom. The constructor sets the
 * undecorated flag first, then builds and packs the content, then places and shows the window. The
 * flag must come first because Swing refuses to change it once the frame is displayable, and
 * pack() makes it displayable. Placing must follow packing because the position is worked out from
 * the packed size.
 */
package calnozo.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Shows the program's image, name, version, copyright and a text, with a button that closes it.
 */
public class AboutWindow extends JFrame {

    private JLabel imageLB;
    private JLabel nameLB;
    private JLabel versionLB;
    private JLabel copyrightLB;
    private JLabel textLB;
    private JButton closeBT;

    /**
     * undecorated: the window has no title bar; relativeTo: the component it is placed on, null centres it
     * on the screen; visible: shown at once.
     */
    public AboutWindow(String name, String version, String copyright, String text, boolean undecorated, String image, Component relativeTo, boolean visible) {
        super();
        setUndecorated(undecorated);
        initComponents(name, version, copyright, text, image);
        setLocationRelativeTo(relativeTo);
        setVisible(visible);
    }

    private void initComponents(String name, String version, String copyright, String text, String image) {
        imageLB = new JLabel(new ImageIcon(getClass().getResource("/resources/images/" + image)));
        nameLB = new JLabel(name, SwingConstants.CENTER);
        versionLB = new JLabel(version, SwingConstants.CENTER);
        copyrightLB = new JLabel(copyright, SwingConstants.CENTER);
        textLB = new JLabel(text, SwingConstants.CENTER);
        closeBT = new JButton("Close");

        setTitle("About " + name);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The icon is loaded through the class loader, whose resource names take no leading slash,
        // unlike the Class.getResource call above.
        setIconImage(getToolkit().getImage(getClass().getClassLoader().getResource("resources/images/icon.png")));
        // The button frees only this window, just as the title-bar close does under
        // DISPOSE_ON_CLOSE; it does not end the program.
        closeBT.addActionListener(evt -> dispose());

        // Zero rows and one column gives as many rows as labels added, each label the same height.
        JPanel textPanel = new JPanel(new GridLayout(0, 1));
        textPanel.setBackground(Color.WHITE);
        textPanel.add(nameLB);
        textPanel.add(versionLB);
        textPanel.add(copyrightLB);
        textPanel.add(textLB);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(Color.WHITE);
        buttonPanel.add(closeBT);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        mainPanel.add(imageLB, BorderLayout.NORTH);
        mainPanel.add(textPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        // Sizes the frame to the preferred sizes of its content, which the constructor needs
        // before it calls setLocationRelativeTo.
        pack();
    }
}
