/*
 * Lets the user move a stored dataset to another project or rename it, with the form prefilled
 * from the holder's current project and name. Change rejects an empty form and a name that
 * validateForImport reports as taken, then asks the engine to change the dataset. After that it
 * refreshes the database window's tree with the new names and disposes this frame. Implementing
 * AddNewProjectInterface lets the AddNewProjectDialog it opens report a newly created project back
 * through addNewProject, which puts it in the combo box and selects it.
 */
package calnozo.replace;

import calnozo.common.CommonUtilities;
import calnozo.database.AddNewProjectDialog;
import calnozo.database.AddNewProjectInterface;
import calnozo.database.DatabaseEngine;
import calnozo.database.Dataset_Holder;
import calnozo.main.DatabaseWindow;
import calnozo.main.GuiUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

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
 * Moves a stored dataset to another project or gives it another name.
 */
public class ChangeDialog extends JFrame implements AddNewProjectInterface {

    /**
     * Database window whose tree is refreshed after a change; it also centres this frame.
     */
    private final DatabaseWindow window;
    private final DatabaseEngine dbengine;
    /**
     * Dataset being changed; its current project and name fill the form.
     */
    private final Dataset_Holder holder;

    private JComboBox<String> projectCB;
    private JTextField datasetTF;
    private JButton newProjectBT;
    private JButton changeBT;
    private JButton closeBT;

    public ChangeDialog(DatabaseWindow window, DatabaseEngine dbengine, Dataset_Holder holder) {
        super();
        this.window = window;
        this.dbengine = dbengine;
        this.holder = holder;
        initComponents();
        setIconImage(getToolkit().getImage(getClass().getClassLoader().getResource("resources/images/icon.png")));
    }

    private void initComponents() {
        // The project list is read once, when the frame is built; projects added later appear only
        // if they come in through addNewProject.
        projectCB = new JComboBox<>(new DefaultComboBoxModel<>(dbengine.get_projectsArrayList().toArray(new String[0])));
        // For an uneditable JComboBox, setSelectedItem keeps the current selection when the name
        // is not in the list.
        projectCB.setSelectedItem(holder.get_ds_projectName());
        datasetTF = new JTextField(holder.get_ds_datasetName(), 20);
        newProjectBT = new JButton("New project");
        changeBT = new JButton("Change");
        closeBT = new JButton("Close");

        setTitle("Change dataset");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Passing this as the parent makes the new dialog call addNewProject here when a project
        // is created.
        newProjectBT.addActionListener(evt -> new AddNewProjectDialog(this, dbengine).setVisible(true));
        changeBT.addActionListener(evt -> changeBTActionPerformed());
        closeBT.addActionListener(evt -> dispose());

        JPanel projectPanel = new JPanel(new BorderLayout(5, 0));
        projectPanel.add(projectCB, BorderLayout.CENTER);
        projectPanel.add(newProjectBT, BorderLayout.EAST);

        // Zero rows with two columns means each label and its field form one row, and rows grow as
        // pairs are added.
        JPanel formPanel = new JPanel(new GridLayout(0, 2, 10, 5));
        formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        formPanel.add(new JLabel("Project:"));
        formPanel.add(projectPanel);
        formPanel.add(new JLabel("Dataset name:"));
        formPanel.add(datasetTF);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(closeBT);
        buttonPanel.add(changeBT);

        getContentPane().add(GuiUtilities.logoPanel(formPanel, buttonPanel));
        pack();
        setLocationRelativeTo(window);
    }

    private void changeBTActionPerformed() {
        String projectname = (String) projectCB.getSelectedItem();
        String datasetname = datasetTF.getText();
        // The selected item is null when the combo box is empty; a name made only of spaces is not
        // empty and passes this check.
        if (projectname == null || datasetname.isEmpty()) {
            CommonUtilities.errorHandler("Please select a project and enter a dataset name.");
            return;
        }
        // A true result from validateForImport is taken to mean the name already exists in that
        // project, so nothing is changed.
        if (dbengine.validateForImport(projectname, datasetname)) {
            CommonUtilities.errorHandler("Dataset name " + datasetname + " is already used in project " + projectname + ".");
            return;
        }
        // A failed change is only reported; the tree is still refreshed and the frame closed
        // below.
        if (!dbengine.changeDataset(holder, projectname, datasetname)) {
            CommonUtilities.errorHandler("Changing the dataset failed.");
        }
        // The new project and dataset name are passed to the tree refresh, not the old ones held
        // in the holder.
        window.refreshTree(projectname, datasetname);
        dispose();
    }

    @Override
    public void addNewProject(String projectname) {
        // The engine learns of the project first, then the combo box gets it and selects it, so a
        // following Change targets the new project.
        dbengine.add_newProject(projectname);
        projectCB.addItem(projectname);
        projectCB.setSelectedItem(projectname);
    }
}
