/*
 * Shows the stored datasets as a two-level Swing tree of projects and their datasets, and lets the
 * user preview, open, change, export, import or delete the selected one. The constructor builds
 * the widgets, fills the tree from the database engine's index list and wires a selection listener
 * that decides by tree depth whether the root, a project or a dataset was picked. Picking a
 * dataset fetches its index record and then its full data by ID, and only when both fetches
 * succeed are the action buttons enabled. The two selected-holder fields are the shared state the
 * action handlers read, and each child window or engine is disposed before a new one replaces it.
 * Every route to closing the window passes through one confirmation dialog before the program is
 * told to exit.
 */
package calnozo.main;

import calnozo.common.AboutWindow;
import calnozo.common.CommonUtilities;
import calnozo.database.DatabaseEngine;
import calnozo.database.Dataset_Holder;
import calnozo.database.Dataset_IndexHolder;
import calnozo.exporter.ExportEngine;
import calnozo.graph.newest.GraphWindow;
import calnozo.importer.ImportEngine;
import calnozo.main.tree.TreeNodeHolder;
import calnozo.replace.ChangeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Frame whose state is the current selection plus the child windows it has opened; storage access
 * in this class goes through the DatabaseEngine passed to the constructor.
 */
public class DatabaseWindow extends javax.swing.JFrame{
    //interconnect object
    private final Start start;
    //objects
    private final ArrayList<TreeNodeHolder> treenodeholldersArrayList;
    /**
     * Labelled "Projects"; the listener treats a node with no parent as the root and a node whose
     * parent prints as "Projects" as a project, so this label and the two-level depth drive
     * selection handling. It is created once in initTree and reused by every rebuild.
     */
    private javax.swing.tree.DefaultMutableTreeNode root;
    private final javax.swing.JTree tree;
    /**
     * Pattern gives day, abbreviated month name, four-digit year and 24-hour time; with no locale
     * given, SimpleDateFormat takes the month name from the default locale.
     */
    private final java.text.SimpleDateFormat sdf;
    /**
     * Index record of the selected dataset, fetched again from the database by ID rather than
     * taken from the tree's copy; set to null on root or project selection and when that fetch
     * fails.
     */
    private Dataset_IndexHolder selected_datsetIndexHolder;
    /**
     * Full dataset with its data values, read by Open, Remove, Change, Export and
     * getSelectedDataHolder; it becomes non-null only after both database fetches in
     * datasetSelected succeed, and that is also the only place the action buttons are enabled.
     */
    private Dataset_Holder selected_datsetHolder;
    /**
     * Most recent change dialog; disposed before a new one is created, so this window keeps at
     * most one open.
     */
    private ChangeDialog changeDialog;
    private final DatabaseEngine dbengine;
    /**
     * Built with this window and the shared engine; the import button only forwards to it.
     */
    private final ImportEngine importengine;
    /**
     * Last opened graph window; closgraphWindow disposes it before Open creates another.
     */
    private GraphWindow graphWindow;
    //engines
    ExportEngine exportengine;
    
    /**
     * Order matters here: initComponents must create LeftPanel and the labels before the tree is
     * added, and initTree must set root before the JTree is built on it, because tree is final and
     * assigned once from that root.
     */
    public DatabaseWindow(Start start,DatabaseEngine dbengine){
        super();
        this.start=start;
        this.dbengine=dbengine;
        this.importengine=new ImportEngine(this, this.dbengine);
        this.treenodeholldersArrayList=new ArrayList<>();
        this.sdf=new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        
        initComponents();
        this.setTitle("Dimlux datalogger, Database panel");
        // Class-loader lookups take paths without a leading slash, while getClass().getResource in
        // initComponents uses a leading slash; both resolve from the classpath root.
        this.setIconImage(this.getToolkit().getImage(this.getClass().getClassLoader().getResource("resources/images/icon.png")));
        
        initTree();
        // JTree(TreeNode) wraps the root in a DefaultTreeModel, which refreshTree relies on when
        // it casts the model.
        tree = new javax.swing.JTree(root);
        
        // Runs on every selection change, including a cleared selection, in which case the last
        // selected component is null and nothing is updated.
        tree.addTreeSelectionListener((javax.swing.event.TreeSelectionEvent event) -> {
            javax.swing.tree.DefaultMutableTreeNode selectedNode = (javax.swing.tree.DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            System.out.println("selecteed: " + selectedNode);
            
            if (selectedNode != null)
            {
                javax.swing.tree.DefaultMutableTreeNode parrentNode = (javax.swing.tree.DefaultMutableTreeNode) selectedNode.getParent();
                // Depth picks the case: no parent means the root, a parent printing as "Projects"
                // means a project node, and any other parent means a dataset. For example
                // selecting dataset "run1" under project "Greenhouse" gives parent "Greenhouse",
                // so datasetSelected receives both nodes.
                if (parrentNode == null)
                {
                   topSelected();
                }
                else if (parrentNode.toString().equals("Projects"))
                {
                    projectSelected(selectedNode);
                }
                else
                {
                    datasetSelected(parrentNode,selectedNode);
                }
            }
        });
        
        //add tree to scrollplane to leftpanel
        javax.swing.JScrollPane js = new javax.swing.JScrollPane(tree); 
        // The tree sits in a scroll pane in the centre of LeftPanel's BorderLayout, below the
        // "Projects" header that initComponents placed at NORTH.
        LeftPanel.add(js, java.awt.BorderLayout.CENTER);
        //disable openbuttons
        setStatusOfButtons(false);
    }
    /**
     * Root selected: blanks the labels, clears the preview and drops both selected holders so no
     * action can run against the previously shown dataset.
     */
    private void topSelected(){
        this.projectnmLB.setText("");
        this.datasetLB.setText("");
        this.startdateLB.setText("-");
        this.stopdateLB.setText("-");
        this.previewPanel1.clear();
        this.selected_datsetHolder=null;this.selected_datsetIndexHolder=null;
        setStatusOfButtons(false);
    }
    /**
     * Project selected: shows the name, clears dataset fields and preview, and disables the
     * actions because a project alone is not a dataset.
     */
    private void projectSelected(javax.swing.tree.DefaultMutableTreeNode projectnode){
        String projectname=projectnode.toString();
        // The Java string holds a literal tab, so every tab character is removed from the
        // displayed name; the project label in datasetSelected shows the node text unchanged.
        projectname=projectname.replaceAll("\t","");
        this.projectnmLB.setText(projectname);
        this.datasetLB.setText("");
        this.startdateLB.setText("-");
        this.stopdateLB.setText("-");this.previewPanel1.clear();
        this.selected_datsetHolder=null;this.selected_datsetIndexHolder=null;
        setStatusOfButtons(false);
    }
    /**
     * Looks the dataset up by parent node and displayed name, then loads its index record and its
     * full data from the database by ID; each fetch has its own error code so the message shows
     * which one returned null.
     */
    private void datasetSelected(javax.swing.tree.DefaultMutableTreeNode parrentNode,javax.swing.tree.DefaultMutableTreeNode selectedNode){
        this.projectnmLB.setText(parrentNode.toString());
        this.datasetLB.setText(selectedNode.toString());
        
        //find selected node in dataset so we can get the overview of the data
        for (int index=0;index<this.treenodeholldersArrayList.size();index++){
            TreeNodeHolder tholder=treenodeholldersArrayList.get(index);
            // DefaultMutableTreeNode does not override equals, so this is object identity and only
            // matches the node objects updateTree put into the tree from these holders.
            if (tholder.getParrentNode().equals(parrentNode)){
                ArrayList<Dataset_IndexHolder> children=tholder.getChildrenList();
                for (int index2=0;index2<children.size();index2++){
                    Dataset_IndexHolder datasetIndex=children.get(index2);
                    // Matching is by the displayed name; if a project holds two datasets with the
                    // same name, the first one in the holder's list is the one selected.
                    if (datasetIndex.get_ds_datasetName().equals(selectedNode.toString())){
                        //selected this datasetholder
                        long databaseID=datasetIndex.get_ds_dataID();
                        // The tree's record supplies only the ID; the copy returned by dbengine
                        // becomes the selection.
                        this.selected_datsetIndexHolder=dbengine.get_Dataset_IndexHolder(databaseID);
                        
                        // Error code 01 marks the index fetch; holder and preview are cleared and
                        // buttons disabled so nothing acts on the dataset shown before.
                        if (this.selected_datsetIndexHolder==null){
                            //big bug fetching out of DB
                            CommonUtilities.errorHandler("Error fetching data out of database, code: 01");
                            this.startdateLB.setText("-");
                            this.stopdateLB.setText("-");
                            this.previewPanel1.clear();
                            this.selected_datsetHolder=null;
                            this.setStatusOfButtons(false);
                        }else{
                            //show dates
                            Date startDate=new Date(selected_datsetIndexHolder.get_ds_startDate());
                            // Date(long) reads both values as milliseconds since the epoch.
                            Date stopDate=new Date(selected_datsetIndexHolder.get_ds_stopDate());

                            // Both labels go through the same formatter, so start and stop always
                            // share one layout.
                            this.startdateLB.setText(sdf.format(startDate));
                            this.stopdateLB.setText(sdf.format(stopDate));

                            //selected, nog het datasetholder ophalen...
                            this.selected_datsetHolder=dbengine.get_Dataset_Holder(databaseID);
                            // The full holder is fetched after the dates are shown, so on error
                            // code 02 the date labels keep the values just set while the preview
                            // is cleared and the buttons disabled.
                            if (this.selected_datsetHolder==null){
                                //big bug fetching out of DB
                                CommonUtilities.errorHandler("Error fetching data out of database, code: 02");
                                setStatusOfButtons(false);
                                this.previewPanel1.clear();
                            }else{
                                // Logs the number of entries in the dataset's data list once it
                                // has loaded.
                                Start.logger.info("Size of array: "+this.selected_datsetHolder.get_ds_dataset().size());
                                //selected and fetched from database, data can now be opened
                                setStatusOfButtons(true);
                                // The preview panel draws from the full holder, not from the index
                                // record.
                                this.previewPanel1.setData(this.selected_datsetHolder);
                                Start.logger.info("Ready");
                            }
                        }
                        // Returns after the first name match whether or not the fetches succeeded,
                        // so the reset below runs only when nothing matched.
                        return;
                    }
                }
            }
        }
        // Reached when no project holder or dataset name matched; only the dates and preview are
        // reset here.
        this.startdateLB.setText("-");
        this.stopdateLB.setText("-");
        this.previewPanel1.clear();
        
    }
    /**
     * Open, Remove, Change and Export all need a loaded dataset and switch together; Import and
     * Exit are not touched here.
     */
    private void setStatusOfButtons(boolean stat){
        this.OpenDataButton.setEnabled(stat);
        this.RemoveDataButton.setEnabled(stat);
        this.ChangeDataBT.setEnabled(stat);
        this.exportButton.setEnabled(stat);
    }
    /**
     * Creates the root and fills it once at construction; the list is cleared first so a rebuild
     * starts with no holders.
     */
    private void initTree(){
        this.treenodeholldersArrayList.clear();
        this.root=new javax.swing.tree.DefaultMutableTreeNode("Projects");
        updateTree();
    }
    /**
     * Clears the holder list so grouping starts empty, rebuilds the nodes under the existing root,
     * then reloads the model, because changes made directly on DefaultMutableTreeNode objects fire
     * no model events and the JTree would keep showing the old structure.
     */
    public void refreshTree(String projectname,String datasetname) {
        this.treenodeholldersArrayList.clear();
        updateTree();
        ((javax.swing.tree.DefaultTreeModel)this.tree.getModel()).reload();
        this.repaint();
    }
    /**
     * Two passes: first group every index record by project into treenodeholldersArrayList, then
     * replace the root's children with each project's node and one leaf per dataset name. Example:
     * records A/x, B/y, A/z give holder A (created from x, then z added) and holder B (created
     * from y), so the root shows A then B, ordered by first appearance.
     */
    private void updateTree(){
        //method to rebuild tree---------------------------------------------------
        ArrayList<Dataset_IndexHolder> indexDataholderArrayList=this.dbengine.get_indexList();
        for (int index=0;index<indexDataholderArrayList.size();index++){
            Dataset_IndexHolder holder=indexDataholderArrayList.get(index);
            this.insertDataHolderIntoTree(holder);
        }

        //draw them on screen
        this.root.removeAllChildren();
        for (int index=0;index<this.treenodeholldersArrayList.size();index++){
            TreeNodeHolder treeholder=this.treenodeholldersArrayList.get(index);
            javax.swing.tree.DefaultMutableTreeNode parrentNode=treeholder.getParrentNode();
            this.root.add(parrentNode);

            for (int indexOfChildren=0;indexOfChildren<treeholder.getChildrenList().size();indexOfChildren++){
                Dataset_IndexHolder indexdataholder=treeholder.getChildrenList().get(indexOfChildren);
                // Leaves carry only the dataset name, which is why datasetSelected must search the
                // holders to get back to the record and its ID.
                parrentNode.add(new javax.swing.tree.DefaultMutableTreeNode(indexdataholder.get_ds_datasetName()));
            }
        }
    }
    /**
     * Linear, case-sensitive search by project name: the first holder with the same name gets the
     * record, otherwise a new holder is started from it.
     */
    private void insertDataHolderIntoTree(Dataset_IndexHolder holder){
        //check for projectname
        for (int index=0;index<this.treenodeholldersArrayList.size();index++){
            TreeNodeHolder treenode=this.treenodeholldersArrayList.get(index);
            if (treenode.getProjectName().equals(holder.get_ds_projectName())){
                //if found in treenodeholder, add the datasetname as branch to this root node
                treenode.addIndexHolder(holder);
                return;
            }
        }
        
        //project name does not match, add a new node with projectname from dataset
        this.treenodeholldersArrayList.add(new TreeNodeHolder(holder));
    
    }
     
    /**
     * Builds the layout: logo title at the top, a centre split of project tree on the left and
     * detail labels plus preview on the right, a bottom row of action buttons, and File and Info
     * menus; each button and menu item forwards to a handler method below.
     */
    private void initComponents() {

        jMenuItem1 = new javax.swing.JMenuItem();
        mainPanel = new javax.swing.JPanel();
        TitlePanel = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        CentrePanel = new javax.swing.JPanel();
        LeftPanel = new javax.swing.JPanel();
        TopPanelLeftPanel = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        RightPanel = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        projectnmLB = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        datasetLB = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        startdateLB = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        stopdateLB = new javax.swing.JLabel();
        previewPanel1 = new PreviewPanel();
        jLabel12 = new javax.swing.JLabel();
        BottomPanel = new javax.swing.JPanel();
        OpenDataButton = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        ImportDataButton = new javax.swing.JButton();
        exportButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        ChangeDataBT = new javax.swing.JButton();
        RemoveDataButton = new javax.swing.JButton();
        jLabel13 = new javax.swing.JLabel();
        ExitWindow = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        exitMenuItem = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        manualMenuItem = new javax.swing.JMenuItem();
        aboutMenuItem = new javax.swing.JMenuItem();

        jMenuItem1.setText("jMenuItem1");

        // The title-bar close does nothing by itself; the listener below routes it to exitWindow
        // so the same confirmation applies.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setLocation(new java.awt.Point(10, 10));
        // Size is fixed; pack() at the end takes it from the preferred sizes set in these layouts.
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        mainPanel.setLayout(new java.awt.BorderLayout());

        TitlePanel.setBackground(java.awt.SystemColor.controlLtHighlight);
        TitlePanel.setBorder(null);
        TitlePanel.setForeground(new java.awt.Color(255, 255, 255));

        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/Dimlux_logo.png"))); // NOI18N

        javax.swing.GroupLayout TitlePanelLayout = new javax.swing.GroupLayout(TitlePanel);
        TitlePanel.setLayout(TitlePanelLayout);
        TitlePanelLayout.setHorizontalGroup(
            TitlePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(TitlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        TitlePanelLayout.setVerticalGroup(
            TitlePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(TitlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addContainerGap())
        );

        mainPanel.add(TitlePanel, java.awt.BorderLayout.NORTH);

        CentrePanel.setBackground(new java.awt.Color(255, 255, 255));
        CentrePanel.setLayout(new java.awt.BorderLayout());

        LeftPanel.setBackground(new java.awt.Color(255, 255, 255));
        LeftPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        LeftPanel.setLayout(new java.awt.BorderLayout());

        TopPanelLeftPanel.setBackground(new java.awt.Color(255, 255, 255));

        jLabel6.setFont(new java.awt.Font("DejaVu Sans Semi-Condensed", 1, 18)); // NOI18N
        jLabel6.setText("Projects");
        jLabel6.setToolTipText("");
        jLabel6.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        javax.swing.GroupLayout TopPanelLeftPanelLayout = new javax.swing.GroupLayout(TopPanelLeftPanel);
        TopPanelLeftPanel.setLayout(TopPanelLeftPanelLayout);
        TopPanelLeftPanelLayout.setHorizontalGroup(
            TopPanelLeftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(TopPanelLeftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 199, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        TopPanelLeftPanelLayout.setVerticalGroup(
            TopPanelLeftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, TopPanelLeftPanelLayout.createSequentialGroup()
                .addGap(0, 12, Short.MAX_VALUE)
                .addComponent(jLabel6))
        );

        LeftPanel.add(TopPanelLeftPanel, java.awt.BorderLayout.NORTH);

        CentrePanel.add(LeftPanel, java.awt.BorderLayout.LINE_START);

        RightPanel.setBackground(new java.awt.Color(255, 255, 255));
        RightPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        jLabel7.setFont(new java.awt.Font("DejaVu Sans Semi-Condensed", 1, 18)); // NOI18N
        jLabel7.setText("Data");

        jLabel8.setFont(new java.awt.Font("Noto Sans", 1, 12)); // NOI18N
        jLabel8.setText("Selected project:");

        projectnmLB.setText("-");

        jLabel9.setFont(new java.awt.Font("Noto Sans", 1, 12)); // NOI18N
        jLabel9.setText("Selected dataset:");

        datasetLB.setText("-");

        jLabel10.setFont(new java.awt.Font("Noto Sans", 1, 12)); // NOI18N
        jLabel10.setText("Start date:");

        startdateLB.setText("-");

        jLabel11.setFont(new java.awt.Font("Noto Sans", 1, 12)); // NOI18N
        jLabel11.setText("Stop date:");

        stopdateLB.setText("-");

        // The preview panel's own group layout only reserves a blank area of 447 by 223 for it to
        // draw in.
        previewPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.gray));

        javax.swing.GroupLayout previewPanel1Layout = new javax.swing.GroupLayout(previewPanel1);
        previewPanel1.setLayout(previewPanel1Layout);
        previewPanel1Layout.setHorizontalGroup(
            previewPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 447, Short.MAX_VALUE)
        );
        previewPanel1Layout.setVerticalGroup(
            previewPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 223, Short.MAX_VALUE)
        );

        jLabel12.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        jLabel12.setText("Preview");

        javax.swing.GroupLayout RightPanelLayout = new javax.swing.GroupLayout(RightPanel);
        RightPanel.setLayout(RightPanelLayout);
        RightPanelLayout.setHorizontalGroup(
            RightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(RightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(RightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addGroup(RightPanelLayout.createSequentialGroup()
                        .addGroup(RightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8)
                            .addComponent(jLabel9)
                            .addComponent(jLabel10)
                            .addComponent(jLabel11))
                        .addGap(40, 40, 40)
                        .addGroup(RightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(stopdateLB, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(startdateLB, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(datasetLB, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(projectnmLB, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(RightPanelLayout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addGroup(RightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel12)
                            .addComponent(previewPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 449, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(176, Short.MAX_VALUE))
        );
        RightPanelLayout.setVerticalGroup(
            RightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(RightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7)
                .addGap(18, 18, 18)
                .addGroup(RightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(projectnmLB))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(RightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(datasetLB))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(RightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(startdateLB))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(RightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(stopdateLB))
                .addGap(29, 29, 29)
                .addComponent(jLabel12)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(previewPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 225, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        CentrePanel.add(RightPanel, java.awt.BorderLayout.CENTER);

        mainPanel.add(CentrePanel, java.awt.BorderLayout.CENTER);

        // Buttons flow left to right in the order added; the three-space labels and jPanel1 only
        // add gaps between groups.
        BottomPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        OpenDataButton.setFont(new java.awt.Font("DejaVu Sans Semi-Condensed", 0, 12)); // NOI18N
        OpenDataButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/ok.png"))); // NOI18N
        OpenDataButton.setText("Open");
        OpenDataButton.setMaximumSize(new java.awt.Dimension(100, 40));
        OpenDataButton.setMinimumSize(new java.awt.Dimension(100, 40));
        OpenDataButton.setPreferredSize(new java.awt.Dimension(130, 40));
        OpenDataButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpenDataButtonActionPerformed(evt);
            }
        });
        BottomPanel.add(OpenDataButton);

        jLabel2.setText("   ");
        BottomPanel.add(jLabel2);

        ImportDataButton.setFont(new java.awt.Font("DejaVu Sans Semi-Condensed", 0, 12)); // NOI18N
        ImportDataButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/import.png"))); // NOI18N
        ImportDataButton.setText("import");
        ImportDataButton.setPreferredSize(new java.awt.Dimension(130, 40));
        ImportDataButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ImportDataButtonActionPerformed(evt);
            }
        });
        BottomPanel.add(ImportDataButton);

        exportButton.setFont(new java.awt.Font("DejaVu Sans Semi-Condensed", 0, 12)); // NOI18N
        exportButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/export.png"))); // NOI18N
        exportButton.setText("Export");
        exportButton.setPreferredSize(new java.awt.Dimension(130, 40));
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        BottomPanel.add(exportButton);

        jLabel3.setText("   ");
        BottomPanel.add(jLabel3);

        ChangeDataBT.setFont(new java.awt.Font("DejaVu Sans Semi-Condensed", 0, 12)); // NOI18N
        ChangeDataBT.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/replace.png"))); // NOI18N
        ChangeDataBT.setText("Change");
        ChangeDataBT.setMaximumSize(new java.awt.Dimension(100, 40));
        ChangeDataBT.setMinimumSize(new java.awt.Dimension(100, 40));
        ChangeDataBT.setPreferredSize(new java.awt.Dimension(130, 40));
        ChangeDataBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ChangeDataBTActionPerformed(evt);
            }
        });
        BottomPanel.add(ChangeDataBT);

        RemoveDataButton.setFont(new java.awt.Font("DejaVu Sans Semi-Condensed", 0, 12)); // NOI18N
        RemoveDataButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/remove.png"))); // NOI18N
        RemoveDataButton.setText("Remove");
        RemoveDataButton.setMaximumSize(new java.awt.Dimension(150, 40));
        RemoveDataButton.setMinimumSize(new java.awt.Dimension(100, 40));
        RemoveDataButton.setPreferredSize(new java.awt.Dimension(130, 40));
        RemoveDataButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RemoveDataButtonActionPerformed(evt);
            }
        });
        BottomPanel.add(RemoveDataButton);

        jLabel13.setText("   ");
        BottomPanel.add(jLabel13);

        ExitWindow.setFont(new java.awt.Font("DejaVu Sans Semi-Condensed", 0, 12)); // NOI18N
        ExitWindow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/images/exit.png"))); // NOI18N
        ExitWindow.setText("Exit");
        ExitWindow.setToolTipText("Closes program");
        ExitWindow.setPreferredSize(new java.awt.Dimension(130, 40));
        ExitWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExitWindowActionPerformed(evt);
            }
        });
        BottomPanel.add(ExitWindow);

        // Empty 100 by 10 panel that closes the button row as a spacer.
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 10));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        BottomPanel.add(jPanel1);

        mainPanel.add(BottomPanel, java.awt.BorderLayout.SOUTH);

        jMenu1.setText("File");

        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(exitMenuItem);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Info");

        manualMenuItem.setText("Manual");
        manualMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manualMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(manualMenuItem);

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(aboutMenuItem);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 876, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 566, Short.MAX_VALUE)
        );

        // Sizes the frame from preferred sizes: 876 by 566 for the main panel, plus the menu bar.
        pack();
    }

    /**
     * The Exit button, the window close and File > Exit all end in exitWindow.
     */
    private void ExitWindowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ExitWindowActionPerformed
        this.exitWindow();
    }//GEN-LAST:event_ExitWindowActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        this.exitWindow();
    }//GEN-LAST:event_formWindowClosing

    private void ImportDataButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ImportDataButtonActionPerformed
        // Import handling lives entirely in ImportEngine, which holds this window and the engine
        // from construction.
        this.importengine.importButtonPressed();
    }//GEN-LAST:event_ImportDataButtonActionPerformed

    /**
     * Disposes the previous graph window if one exists; the field keeps pointing at it until Open
     * replaces it.
     */
    private void closgraphWindow(){
        if (this.graphWindow!=null){
            this.graphWindow.dispose();
        }
    }
    
    private void OpenDataButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OpenDataButtonActionPerformed
         // Deferred onto the event queue, so the new window reads selected_datsetHolder when the
         // task runs, not when the button was pressed.
         java.awt.EventQueue.invokeLater(() -> {
            closgraphWindow();

            this.graphWindow = new GraphWindow(this, this.selected_datsetHolder);
            this.graphWindow.setVisible(true);
        });
                    
    }//GEN-LAST:event_OpenDataButtonActionPerformed

    /**
     * Deletes the selected dataset after an OK/Cancel prompt naming dataset and project; with a
     * null parent the prompt is centred on screen.
     */
    private void RemoveDataButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RemoveDataButtonActionPerformed
        if (this.selected_datsetHolder!=null){
            int response = JOptionPane.showConfirmDialog(null, "Really delete data ??\n" + this.selected_datsetHolder.get_ds_datasetName() + " @ " + this.selected_datsetHolder.get_ds_projectName(),
                    "Delete?", JOptionPane.OK_CANCEL_OPTION);
            // Only OK proceeds; Cancel or closing the prompt leaves everything as it was.
            if (response == JOptionPane.OK_OPTION){
                //yes
                if (this.dbengine.deleteData(this.selected_datsetHolder,true)){
                    //succesfull removed from db, remove from tree
                    this.previewPanel1.clear();
                    // On a true return from deleteData the preview, dates and selection are
                    // cleared and buttons disabled before the tree is rebuilt, so nothing in the
                    // window still refers to the removed data; on false nothing changes.
                    this.selected_datsetHolder=null;this.startdateLB.setText("-");this.stopdateLB.setText("-");
                    this.selected_datsetHolder=null;this.setStatusOfButtons(false);
                    this.refreshTree(null, null);
                } 
            }
        }
    }//GEN-LAST:event_RemoveDataButtonActionPerformed

    /**
     * Replaces any open change dialog with a new one for the current dataset; with no dataset
     * selected nothing happens.
     */
    private void ChangeDataBTActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ChangeDataBTActionPerformed
        if (this.selected_datsetHolder!=null){
            if (this.changeDialog!=null){
                this.changeDialog.dispose();
            }
            this.changeDialog=new ChangeDialog(this, this.dbengine, this.selected_datsetHolder);
            this.changeDialog.setVisible(true);
        }
    }//GEN-LAST:event_ChangeDataBTActionPerformed

    private void manualMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_manualMenuItemActionPerformed
        // Any exception while opening the manual, including missing desktop support, ends in the
        // same error message.
        try{this.openManual();}catch(Exception e){CommonUtilities.errorHandler("Something went wrong opening the manual");}
    }//GEN-LAST:event_manualMenuItemActionPerformed

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        this.exitWindow();
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        // Each click constructs a new about window with these arguments passed straight through.
        new AboutWindow("Dimlux datalogger", "v0.6", "© 2019 Northwind Devices", "", false, "startup.png", null, true);
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    /**
     * The previous export engine is closed before a new one is made for the current dataset; the
     * button is enabled only by a successful dataset load.
     */
    private void exportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportButtonActionPerformed
        if (this.exportengine!=null){
            this.exportengine.close();
        }
        this.exportengine=new ExportEngine(this,this.selected_datsetHolder);
    }//GEN-LAST:event_exportButtonActionPerformed

    /**
     * Copies the PDF manual from the classpath into a temporary file and asks the desktop to open
     * it with its default viewer, since a resource packed in a JAR has no file of its own to open.
     */
    private void openManual() throws Exception{
        if (java.awt.Desktop.isDesktopSupported())
        {
           java.awt.Desktop dt = java.awt.Desktop.getDesktop();
           java.io.InputStream resource = this.getClass().getClassLoader().getResourceAsStream("resources/documents/manual.pdf");
           // try-with-resources on the existing stream variable closes it whether the copy
           // succeeds or throws.
           try (resource){
               File file = File.createTempFile("tmp_manual", ".pdf");
               // The temporary copy is deleted when the JVM exits, so each opening leaves no file
               // behind after shutdown.
               file.deleteOnExit();
               
               try (java.io.OutputStream out = new java.io.FileOutputStream(file)){
                   int bytesRead;
                   byte[] buffer = new byte[256];
                   // Reads 256-byte chunks until read returns -1 at end of stream; only bytesRead
                   // bytes of each chunk are written, so a short last read such as 100 bytes
                   // writes just those 100.
                   while ((bytesRead = resource.read(buffer)) != -1)
                   {
                       out.write(buffer, 0, bytesRead);
                   }
               }
               
               //now open temp file
               dt.open(file);
           } 
                
        }else{
           // A bare exception signals that desktop support is missing; the menu handler turns it
           // into the error message.
           throw new Exception();
        }
    }
    /**
     * Asks for confirmation with this frame as parent; on OK the frame is disposed first and then
     * Start ends the program, while Cancel leaves everything open.
     */
    public void exitWindow(){
        int response = JOptionPane.showConfirmDialog(this, "Really close Dimlux Datalogger?", "Close program", JOptionPane.OK_CANCEL_OPTION);
        if (response == JOptionPane.OK_OPTION){
            //yes!
            this.dispose();
            this.start.exitProgram();
        }
    }
    /**
     * Null until a dataset has been fully loaded, and again after a delete or a root or project
     * selection.
     */
    public Dataset_Holder getSelectedDataHolder() {
        return this.selected_datsetHolder;
    }

    /**
     * Delegates to Start, so callers holding only this window can reach the preferences directory.
     */
    public String get_prefsfilesdir() {
        return this.start.get_prefsfilesdir();
    }
    
                        
    private javax.swing.JPanel BottomPanel;
    private javax.swing.JPanel CentrePanel;
    private javax.swing.JButton ChangeDataBT;
    private javax.swing.JButton ExitWindow;
    private javax.swing.JButton ImportDataButton;
    private javax.swing.JPanel LeftPanel;
    private javax.swing.JButton OpenDataButton;
    private javax.swing.JButton RemoveDataButton;
    private javax.swing.JPanel RightPanel;
    private javax.swing.JPanel TitlePanel;
    private javax.swing.JPanel TopPanelLeftPanel;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JLabel datasetLB;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JButton exportButton;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuItem manualMenuItem;
    /**
     * Filled by setData when a dataset loads and emptied by clear on every other selection and on
     * delete.
     */
    private PreviewPanel previewPanel1;
    private javax.swing.JLabel projectnmLB;
    private javax.swing.JLabel startdateLB;
    private javax.swing.JLabel stopdateLB;
    
}
