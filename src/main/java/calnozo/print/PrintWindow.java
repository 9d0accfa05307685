/*
 * Shows a print preview of the graph window's graph and title panels, and prints that same preview
 * panel when the user presses Print. The preview and the printer job share one PrintPanel
 * instance, so what is printed is drawn by the object on screen. Closing, whether from the title
 * bar or the Close button, is handed to the graph window through closePrintGraph rather than
 * handled by this frame.
 */
package calnozo.print;

import calnozo.common.CommonUtilities;
import calnozo.graph.newest.GraphWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Preview of the printed graph, with the desktop's print dialog behind the Print button.
 */
public class PrintWindow extends JFrame {

    /**
     * Source of the panels to preview, and the owner that closes this frame.
     */
    private final GraphWindow graphWindow;
    private PrintPanel printPanel;
    private JButton printBT;
    private JButton closeBT;

    public PrintWindow(GraphWindow graphWindow) {
        super();
        this.graphWindow = graphWindow;
        initComponents();
        setIconImage(getToolkit().getImage(getClass().getClassLoader().getResource("resources/images/icon.png")));
    }

    private void initComponents() {
        // The live graph and title panels are passed in, not copies, so the preview follows the
        // graph window's current state.
        printPanel = new PrintPanel(graphWindow.get_graphPanel(), graphWindow.get_titlePanel());
        printPanel.setBackground(Color.WHITE);
        printPanel.setPreferredSize(new Dimension(1000, 650));
        printBT = new JButton("Print");
        closeBT = new JButton("Close");

        setTitle("Print graph");
        // With DO_NOTHING_ON_CLOSE the title-bar close does nothing by itself; the listener below
        // routes it to closePrintGraph, the same path the Close button uses.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                graphWindow.closePrintGraph();
            }
        });
        printBT.addActionListener(evt -> printBTActionPerformed());
        closeBT.addActionListener(evt -> graphWindow.closePrintGraph());

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(closeBT);
        buttonPanel.add(printBT);
        getContentPane().add(printPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Prints only when the user confirms the print dialog.
     */
    private void printBTActionPerformed() {
        PrinterJob job = PrinterJob.getPrinterJob();
        // The preview panel itself is the Printable, so PrintPanel must draw both to screen and to
        // the printer's page.
        job.setPrintable(printPanel);
        // printDialog returns false when the user cancels, and then nothing is sent.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                // A failed job is only reported, and the preview stays open.
                CommonUtilities.errorHandler("Printing failed\n" + e);
            }
        }
    }
}
