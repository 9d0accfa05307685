/*
 * Shows a horizontal slider between two white filler panels and reports each move of the slider to
 * the owning GraphWindow. The owner sizes the side panels through setLeftSide and setRightSide. It
 * turns the slider on with a range through setSliderValues and off with disableSlider. Every value
 * change goes through stateChanged, which scales the value and calls
 * GraphWindow.sliderValueChanged.
 */
package calnozo.graph.newest;

import calnozo.main.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphSliderPanel extends JPanel implements ChangeListener {
       private final GraphWindow parrent;

    /**
     * The listener is added before the range is reset, so the setters below may already fire
     * stateChanged. GraphWindow builds this panel before its GraphPanel, and its
     * sliderValueChanged skips the call while that panel is still null.
     */
    public GraphSliderPanel(GraphWindow graphWindow) {
        parrent=graphWindow;
        initComponents();
        jSlider1.addChangeListener(this);
        jSlider1.setMinimum(0);
        jSlider1.setMaximum(0);
        jSlider1.setValue(0);
        jSlider1.setEnabled(false);
        
    }
    
    /**
     * Pins the west panel's size, preferred, minimum and maximum to width plus 5, so BorderLayout
     * keeps that width: 60 gives 65 pixels. The height is the one rightPanel has at that moment.
     */
    public void setLeftSide(int width){
        Dimension dim=rightPanel.getSize();
        dim.width=width+5;
        leftPanel.setSize(dim);
        leftPanel.setPreferredSize(dim);
        leftPanel.setMinimumSize(dim);
        leftPanel.setMaximumSize(dim);
    }
    
    public void setRightSide(int width){
        Dimension dim=rightPanel.getSize();
        dim.width=width+5;
        rightPanel.setSize(dim);
        rightPanel.setPreferredSize(dim);
        rightPanel.setMinimumSize(dim);
        rightPanel.setMaximumSize(dim);
    }
    
    /**
     * Returns the slider to the same collapsed 0..0, disabled state the constructor sets.
     */
    public void disableSlider(){
        jSlider1.setMinimum(0);
        jSlider1.setMaximum(0);
        jSlider1.setValue(0);
        jSlider1.setEnabled(false);
    }


    private void initComponents() {

        leftPanel = new JPanel();
        centrePanel = new JPanel();
        jSlider1 = new JSlider();
        rightPanel = new JPanel();

        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());

        leftPanel.setBackground(new Color(255, 255, 255));
        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        // Each filler defaults to 100 by 29 pixels and may stretch, until setLeftSide or
        // setRightSide pins it.
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 29, Short.MAX_VALUE)
        );

        add(leftPanel, BorderLayout.WEST);

        centrePanel.setBackground(new Color(255, 255, 255));
        centrePanel.setLayout(new BorderLayout());

        jSlider1.setBackground(new Color(255, 255, 255));
        centrePanel.add(jSlider1, BorderLayout.CENTER);

        add(centrePanel, BorderLayout.CENTER);

        rightPanel.setBackground(new Color(255, 255, 255));
        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 29, Short.MAX_VALUE)
        );

        add(rightPanel, BorderLayout.EAST);
    }
    
    /**
     * Each setter may fire stateChanged, so the owner can get in-between values before the final
     * one. The slider model clamps a value that falls outside start..stop.
     */
    public void setSliderValues(int start,int stop,int value){
        jSlider1.setMinimum(start);
        jSlider1.setMaximum(stop);
        jSlider1.setValue(value);
        jSlider1.setEnabled(true);
    
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The slider value is multiplied by 1000 as a long, so 1000 becomes 1000000, before
        // Util.setAEpochTimeInseconds. The long multiply keeps large slider values from
        // overflowing int.
        long value=Util.setAEpochTimeInseconds(jSlider1.getValue()*1000L);
        parrent.sliderValueChanged(value);
    }
    

    private JPanel centrePanel;
    private JSlider jSlider1;
    private JPanel leftPanel;
    private JPanel rightPanel;
}
