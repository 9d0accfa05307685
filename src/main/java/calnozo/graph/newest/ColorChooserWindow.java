/*
 * Shows a Swing color chooser in its own window and passes the picked color, tagged with the
 * caller's ID string, back to a parent through ColorChooserWindowReturnInterface. Each change in
 * the chooser's selection model is copied into selctedColor, so Use always sends the latest pick.
 * Exit does not dispose the frame itself; it asks the parent to close it.
 */
package calnozo.graph.newest;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ColorChooserWindow extends JFrame {

    protected JColorChooser tcc;
    /**
     * Starts as the constructor's initialColor and is then replaced on every selection change in
     * the chooser.
     */
    private Color selctedColor = Color.black;
    
    private ColorChooserWindowReturnInterface parrentwindow = null;
    /**
     * Tag returned unchanged next to the color in use(), so the parent can tell which of its color
     * settings the pick belongs to.
     */
    private String colorID = "";
    
    public ColorChooserWindow(ColorChooserWindowReturnInterface parent,Color initialColor,String i) {
	
        super();
        
        this.parrentwindow = parent;
        this.selctedColor = initialColor;
        this.colorID = i;
        
        setTitle("ColorChooserDemo");
        // The close box only closes this chooser; the Exit button also tells the parent.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JColorChooser colorChooserPanel = new JColorChooser(initialColor);
        colorChooserPanel.setOpaque(true);
        colorChooserPanel.setBackground(Color.WHITE);
        // Keeps selctedColor in step with the panel, so use() never has to read the chooser
        // directly.
        colorChooserPanel.getSelectionModel().addChangeListener(e -> selctedColor = colorChooserPanel.getColor());
        JButton exitButton = new JButton();
        exitButton.setText("Exit");
        exitButton.addActionListener(evt -> closeWindow());
        JButton useButton = new JButton();
        useButton.setText("Use");
        useButton.addActionListener(evt -> use());
        JPanel bottompanel = new JPanel();
        bottompanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        bottompanel.add(exitButton);
        bottompanel.add(useButton);
        this.setLayout(new BorderLayout());
        add(colorChooserPanel, BorderLayout.CENTER);
        add(bottompanel, BorderLayout.SOUTH);
        setResizable(false);
            
        this.setIconImage(getToolkit().getImage(this.getClass().getClassLoader().getResource("resources/images/icon.png")));
        
        
        // Sizes the frame to fit the chooser and button row; with setResizable(false) that size
        // then stays fixed.
        pack();
        
        
    }
    
    private void use(){
        System.out.println("ID: "+this.colorID);
        // Does not close the window, so Use can be pressed several times and each press sends the
        // color current at that moment.
        this.parrentwindow.setSelectedColor(this.selctedColor,this.colorID);
        
    }
    
    private void closeWindow(){
        // Closing is left to the parent; the window's own close box only disposes this frame
        // without telling the parent.
        parrentwindow.closeColorChooserWindow();
        
    }
    
}
