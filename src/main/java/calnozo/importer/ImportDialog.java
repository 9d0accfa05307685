/*
 * Dialog shown before a decoded file is stored. It displays the file's start and stop times and
 * its record count, and asks for a project, a dataset name and a description. The project list is
 * read from the DatabaseEngine when the dialog is built. New project opens AddNewProjectDialog
 * with this dialog as its callback, and addNewProject then stores the project and selects it.
 * Import checks the input, has the ImportEngine store the data, then asks it to close the dialog;
 * Cancel and the close box only ask the engine to close it.
 */
package calnozo.importer;

import calnozo.common.CommonUtilities;
import calnozo.database.AddNewProjectDialog;
import calnozo.database.AddNewProjectInterface;
import calnozo.database.DatabaseEngine;
import calnozo.main.GuiUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Asks where an imported file is stored: the project, the dataset name and a description.
 */
public class ImportDialog extends JFrame implements AddNewProjectInterface {

    private final ImportEngine engine;
    private final DatabaseEngine dbengine;
    /**
     * Month names come from the default locale, and times are shown in the default time zone.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

    private JComboBox<String> projectCB;
    private JTextField datasetTF;
    private JTextField descriptionTF;
    private JButton newProjectBT;
    private JButton importBT;
    private JButton cancelBT;

    /**
     * startDate and stopDate are milliseconds since the epoch, as new Date(long) takes them; both
     * are formatted once, while the form is built.
     */
    public ImportDialog(ImportEngine engine, DatabaseEngine dbengine, long startDate, long stopDate, int nrOfRecords) {
        super();
        this.engine = engine;
        this.dbengine = dbengine;
        initComponents(startDate, stopDate, nrOfRecords);
        setIconImage(getToolkit().getImage(getClass().getClassLoader().getResource("resources/images/icon.png")));
    }

    private void initComponents(long startDate, long stopDate, int nrOfRecords) {
        // The combo box holds a copy of the project list taken now; afterwards it gains only
        // projects added through addNewProject. With no projects, nothing is selected.
        projectCB = new JComboBox<>(new DefaultComboBoxModel<>(dbengine.get_projectsArrayList().toArray(new String[0])));
        datasetTF = new JTextField(20);
        descriptionTF = new JTextField(20);
        newProjectBT = new JButton("New project");
        importBT = new JButton("Import");
        cancelBT = new JButton("Cancel");

        setTitle("Import data");
        // The close box is routed to the engine, the same way as Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                engine.closeImportDialogWindow();
            }
        });
        // Passing this lets the new-project dialog call addNewProject here once a name is entered.
        newProjectBT.addActionListener(evt -> new AddNewProjectDialog(this, dbengine).setVisible(true));
        importBT.addActionListener(evt -> importBTActionPerformed());
        cancelBT.addActionListener(evt -> engine.closeImportDialogWindow());

        JPanel projectPanel = new JPanel(new BorderLayout(5, 0));
        projectPanel.add(projectCB, BorderLayout.CENTER);
        projectPanel.add(newProjectBT, BorderLayout.EAST);

        JPanel formPanel = new JPanel(new GridLayout(0, 2, 10, 5));
        formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        formPanel.add(new JLabel("Start date:"));
        formPanel.add(new JLabel(sdf.format(new Date(startDate))));
        formPanel.add(new JLabel("Stop date:"));
        formPanel.add(new JLabel(sdf.format(new Date(stopDate))));
        formPanel.add(new JLabel("Number of records:"));
        formPanel.add(new JLabel(Integer.toString(nrOfRecords)));
        formPanel.add(new JLabel("Project:"));
        formPanel.add(projectPanel);
        formPanel.add(new JLabel("Dataset name:"));
        formPanel.add(datasetTF);
        formPanel.add(new JLabel("Description:"));
        formPanel.add(descriptionTF);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(cancelBT);
        buttonPanel.add(importBT);

        getContentPane().add(GuiUtilities.logoPanel(formPanel, buttonPanel));
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Stores the data under the chosen project and name, unless that name is taken in that project.
     */
    private void importBTActionPerformed() {
        String projectname = (String) projectCB.getSelectedItem();
        String datasetname = datasetTF.getText();
        // getSelectedItem gives null when the list is empty. The name is not trimmed, so a name of
        // only spaces is not empty and passes.
        if (projectname == null || datasetname.isEmpty()) {
            CommonUtilities.errorHandler("Please select a project and enter a dataset name.");
            return;
        }
        // A true result from validateForImport is treated as the name being taken in that project,
        // and the import stops with the dialog left open.
        if (engine.validateForImport(projectname, datasetname)) {
            CommonUtilities.errorHandler("Dataset name " + datasetname + " is already used in project " + projectname + ".");
            return;
        }
        // The data is stored before the dialog is closed; the engine call only happens once both
        // checks have passed.
        engine.pushImportedDataIntoDatabase(projectname, datasetname, descriptionTF.getText());
        engine.closeImportDialogWindow();
    }

    @Override
    public void addNewProject(String projectname) {
        // The project is stored in the database first, then added to the list and selected, so the
        // next Import uses it without a further choice.
        dbengine.add_newProject(projectname);
        projectCB.addItem(projectname);
        projectCB.setSelectedItem(projectname);
    }
}
