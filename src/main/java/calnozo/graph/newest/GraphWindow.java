/*
 * Builds the graph frame for one Dataset_Holder: a title panel with project, dataset and time
 * range, the GraphPanel in the centre, and the slider panel, buttons and mouse-position label
 * below. The DatabaseWindow that opens it is hidden while this frame is open. closeWindow shows it
 * again, whether the close comes from the title bar, the Close button or the menu. Slider moves
 * pass through sliderValueChanged to the GraphPanel. The frame keeps at most one preferences
 * window and one print window, and disposes both on close.
 */
package calnozo.graph.newest;

import calnozo.common.AboutWindow;
import calnozo.common.CommonUtilities;
import calnozo.database.Dataset_Holder;
import calnozo.main.DatabaseWindow;
import calnozo.preferences.ChartCommon_PrefsWindow;
import calnozo.print.PrintWindow;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class GraphWindow extends JFrame {
    private final GraphData graphdata;
    private final GraphSliderPanel sliderpanel;
    private final JPanel mainPanel;
    private final GraphTitelPanel titlePanel;
    private final GraphPanel graphPanel;
    private final JPanel bottomPanel;
    private final JLabel mousePositionLabel;
    /**
     * The window that opened this frame. closeWindow makes it visible again, and get_prefsfilesdir
     * reads its preferences directory.
     */
    private DatabaseWindow parrent=null;
    private ChartCommon_PrefsWindow preferencesWindow;
    /**
     * The parent is hidden at once, and only closeWindow shows it again. titlePanel must exist
     * before setDataInTitlepanel runs. sliderpanel is built before graphPanel, so slider events
     * fired during its setup find graphPanel still null.
     */
    public GraphWindow(DatabaseWindow p,Dataset_Holder selected_datsetHolder) {
       
        parrent=p;
        parrent.setVisible(false);
        setTitle("Graph window");
        mousePositionLabel=new JLabel("-");
        graphdata=new GraphData(selected_datsetHolder);
        mainPanel=new JPanel();
        titlePanel=new GraphTitelPanel();
        titlePanel.setLabels(selected_datsetHolder.get_ds_projectName(),selected_datsetHolder.get_ds_datasetName());
        this.setDataInTitlepanel( selected_datsetHolder.get_ds_startDate(),selected_datsetHolder.get_ds_stopDate());
        sliderpanel=new GraphSliderPanel(this);
        graphPanel=new GraphPanel(this,graphdata);
        bottomPanel=new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        // The class loader takes a path without a leading slash. Class.getResource below needs the
        // leading slash to resolve from the classpath root.
        setIconImage(getToolkit().getImage(getClass().getClassLoader().getResource("resources/images/icon.png")));
        JButton closeButton = new JButton("Close");
        closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/exit.png")));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                        closeButtonActionPerformed(evt);
                }
        });
        JButton preferencesButton = new JButton("Preferences");
        preferencesButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/settings.png")));
        preferencesButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                        preferencesButtonActionPerformed(evt);
                }
        });
        // Closing from the title bar does nothing by itself. The listener sends it through
        // closeWindow, so child windows are disposed and the parent is shown again.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
                        public void windowClosing(java.awt.event.WindowEvent evt) {
                            formWindowClosing(evt);
                        }
                });
       
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(titlePanel,BorderLayout.NORTH);
        mainPanel.add(graphPanel,BorderLayout.CENTER);
        mainPanel.add(bottomPanel,BorderLayout.SOUTH);
        JPanel buttonPanel=new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT ));
        buttonPanel.add(closeButton);
        buttonPanel.add(new JLabel("   "));
        buttonPanel.add(preferencesButton);
        
        JPanel bottomholderpanel=new JPanel();
        bottomholderpanel.setLayout(new BorderLayout());
        bottomholderpanel.add(buttonPanel,BorderLayout.WEST);
        
        bottomholderpanel.add(mousePositionLabel,BorderLayout.EAST);
        
        bottomPanel.add(sliderpanel,BorderLayout.NORTH);
        bottomPanel.add(bottomholderpanel,BorderLayout.SOUTH);
        
        getContentPane().add(mainPanel,BorderLayout.CENTER);
        
        JMenuBar jMenuBar1 = new javax.swing.JMenuBar();
        
        //file menu
        javax.swing.JMenu jMenu_file = new javax.swing.JMenu();
        jMenu_file.setText("File");
        jMenuBar1.add(jMenu_file);
        //file menu item print
        javax.swing.JMenuItem printMenuItem = new javax.swing.JMenuItem();
        printMenuItem.setText("Print");
        printMenuItem.addActionListener (evt -> openPrintGraph() );
            
        jMenu_file.add(printMenuItem);
        jMenu_file.addSeparator();
        //file menu item preferences
        javax.swing.JMenuItem preferencesMenuItem = new javax.swing.JMenuItem();
        preferencesMenuItem.setText("Preferences");
        preferencesMenuItem.addActionListener ((java.awt.event.ActionEvent evt) -> openPrefeencesWindow());
        
        jMenu_file.add(preferencesMenuItem);
        jMenu_file.addSeparator();
        //file close
        javax.swing.JMenuItem closeMenuItem = new javax.swing.JMenuItem();
        closeMenuItem.setText("Close");
        closeMenuItem.addActionListener (evt -> closeWindow());
        jMenu_file.add(closeMenuItem);
        
        //info menu
        javax.swing.JMenu jMenu_info = new javax.swing.JMenu();
        jMenu_info.setText("Info");
        jMenuBar1.add(jMenu_info);
        
        //info menu item manual
        javax.swing.JMenuItem manualMenuItem = new javax.swing.JMenuItem();
        manualMenuItem.setText("Manual");
        manualMenuItem.addActionListener(evt -> openManual());
            
        jMenu_info.add(manualMenuItem);
        //info menu item about
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(evt -> openAbout() );
            
        jMenu_info.add(aboutMenuItem);
        
    
        
        setJMenuBar(jMenuBar1);
        
        // Sizes the frame to its components' preferred sizes, including the 100 by 29 side fillers
        // of the slider panel.
        pack();
        
        graphPanel.repaint();
        
    }
    //info menu actions
    private void openManual() {
        try{
            // If the desktop API is not supported, nothing happens and no message is shown.
            if (Desktop.isDesktopSupported()) {
                Desktop dt = Desktop.getDesktop();
                // copy the bundled manual to a temp file so the desktop can open it
                try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("resources/documents/manual.pdf")) {
                    File f = File.createTempFile("tmp_manual", ".pdf");
                    f.deleteOnExit();
                    try (OutputStream out = new FileOutputStream(f)) {
                        byte[] buf = new byte[256];
                        int len;
                        // Copies in 256-byte chunks until read returns -1 at the end of the
                        // stream.
                        while((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    }
                    dt.open(f);
                }
            }
        }catch(Exception ex){
            CommonUtilities.errorHandler("Something went wrong opening the manual");
        }
    }
    
    private void openAbout() {
        new AboutWindow("Dimlux datalogger","v0.6","\u00a9 2019 Examplecorp","",false,"startup.png",null,true);
    }
    
    /**
     * Both arguments are milliseconds since the epoch. Each is shown as day, short month name,
     * four-digit year and 24-hour time, in the default locale and time zone, joined by " - ".
     */
    public void setDataInTitlepanel(long startdateL,long stopdateL) {
        Date startDate=new Date(startdateL);
        Date stopDate=new Date(stopdateL);
        SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        System.out.println("startdateL: "+startdateL+" "+stopdateL);
        String txt=sdf.format(startDate)+" - "+sdf.format(stopDate);
        titlePanel.setTimerange(txt);
    }
    
    /**
     * Each side panel becomes its argument plus 5 pixels wide.
     */
    public void setSizesOfSidePanels(int l, int r) {
        sliderpanel.setLeftSide(l);
        sliderpanel.setRightSide(r);
    }
    
    /**
     * Also disposes the print window, so one call closes both child windows.
     */
    private void closePrefsWindow(){
        closePrintGraph();
        if(preferencesWindow!=null)preferencesWindow.dispose();
    }
    //tool menu actions
    private void openPrefeencesWindow(){
        // Runs later on the event thread. It disposes any open preferences window before making a
        // new one, so only one is open at a time.
        EventQueue.invokeLater(() -> {
           closePrefsWindow();
           preferencesWindow=new ChartCommon_PrefsWindow (this);
           preferencesWindow.setVisible(true);
        });
    }
    
    //button actions
                                                    
    private void preferencesButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        openPrefeencesWindow();
    }                                                 
    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        closeWindow();
    }                                           
    
    // window-closing event handler
    private void formWindowClosing(java.awt.event.WindowEvent evt) {                                   
        closeWindow();
    }                                  
    
    private void closeWindow(){ 
        closePrefsWindow();
        // Shows the parent again before disposing this frame, which hands control back to the
        // database window.
        if(parrent!=null)parrent.setVisible(true);
        dispose();
    }
        //----------print windows begin----------
    private PrintWindow printwindow=null;
    
    private void openPrintGraph() {                    
       
        // The print window is created once and then reused. Later calls only show it and bring it
        // to the front.
        if(printwindow==null)printwindow=new PrintWindow(this);
        
        printwindow.setVisible(true);
        printwindow.toFront();
    }
    
    public void closePrintGraph(){
        if(printwindow!=null){
            // Clearing the field makes the next openPrintGraph build a new window.
            printwindow.dispose();
            printwindow=null;
        }
        
    }
    
        //----------print windows end----------
    public void setLocationText(String locationText) {
        mousePositionLabel.setText(locationText);
    }

    public void refreshVisiblility() {
        graphPanel.refreshVisiblility();
    }

    public GraphSliderPanel get_sliderpanel() {
        return sliderpanel;
    }

    public void sliderValueChanged(long value) {
        // Needed because the slider panel can fire while the constructor is still running, before
        // graphPanel is set.
        if(graphPanel!=null)graphPanel.sliderValueChanged(value);
    }

    public GraphTitelPanel get_titlePanel() {
        return titlePanel;
    }
    
    public GraphPanel get_graphPanel() {
        return graphPanel;
    }

    public String get_prefsfilesdir() {
        // Takes the directory from the DatabaseWindow passed to the constructor.
        return parrent.get_prefsfilesdir();
        
    }

   
}
