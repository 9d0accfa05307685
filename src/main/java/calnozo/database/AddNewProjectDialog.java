/*
 * Shows a small window where the user types a name for a new project. If the name is not empty and
 * not already known, the dialog hands it to the parent through
 * AddNewProjectInterface.addNewProject and closes. The constructor builds the widgets and then
 * takes the engine's project name list. Each press of the add button checks the text against that
 * list, ignoring case. The dialog never writes the name into the engine or the list itself;
 * recording it is left to the parent. Both buttons end in dispose, which is the only way the
 * window closes.
 */
package calnozo.database;

import calnozo.common.CommonUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Window used to add a new project
 *
 */
public class AddNewProjectDialog extends JFrame {
//********************************************************************************
//------------------------------ - ATTRIBUTES -  ----------------------------------
//********************************************************************************

	//******************************************************************************
	//--------------------- - Class level flags and variables - ---------------------
	//******************************************************************************
	private final ArrayList<String> knowProjectsList;
	   
	//******************************************************************************
	//------------------------- - Private class variables - --------------------------
	//******************************************************************************
	private final AddNewProjectInterface parrent;
	/**
	 * Used only in the constructor to fetch the project list; no other method reads it.
	 */
	private final DatabaseEngine databaseEngine;
	
	//******************************************************************************
	//------------------------------ - GUI variables - ------------------------------
	//******************************************************************************
	private JButton addgroupBT;
	private JPanel bottomPanel;
	private JPanel centrePanel;
	private JButton closeBT;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JTextField projectnameTF;
	private JPanel topPanel;
	
	public AddNewProjectDialog(AddNewProjectInterface parent, DatabaseEngine engine) 
	{
		// The engine must be set before the project list is read from it below.
		this.parrent = parent;
		this.databaseEngine = engine;
		initComponents();
		setIconImage(getToolkit().getImage(getClass().getClassLoader().getResource("resources/images/icon.png")));//sets the window icon
		// get_projectsArrayList returns the engine's own list rather than a copy, so names added
		// to the engine after this dialog opens are also checked.
		this.knowProjectsList = databaseEngine.get_projectsArrayList();
		
	}// end of constructor
	
	//******************************************************************************
	//***************************- Private class methods - ***************************
	//******************************************************************************
	
	private void initComponents() 
	{
		this.jPanel1 = new JPanel();
		this.topPanel = new JPanel();
		this.jLabel1 = new JLabel();
		this.bottomPanel = new JPanel();
		this.closeBT = new JButton();
		this.addgroupBT = new JButton();
		this.centrePanel = new JPanel();
		this.jLabel2 = new JLabel();
		this.projectnameTF = new JTextField();

		// The title bar close button is ignored. The window closes only when one of the two
		// buttons calls dispose, after which windowClosed fires and reaches formWindowClosed.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Add project");
		setLocation(new Point(200, 200));
		addWindowListener(new WindowAdapter() 
		{
			@Override
			public void windowClosed(WindowEvent evt) 
			{
				formWindowClosed(evt);
			}
		});

		this.jPanel1.setBackground(new Color(255, 255, 255));
		this.jPanel1.setLayout(new BorderLayout());

		this.topPanel.setForeground(new Color(255, 255, 255));
		// The leading slash makes this path absolute on the classpath, the same root the window
		// icon reaches through the class loader, where names take no leading slash.
		this.jLabel1.setIcon(new ImageIcon(getClass().getResource("/resources/images/Dimlux_logo.png")));

		GroupLayout topPanelLayout = new GroupLayout(this.topPanel);
		this.topPanel.setLayout(topPanelLayout);
		// The logo keeps its own width, and the gap after it may grow from 0 up to 32767
		// (Short.MAX_VALUE), preferring 382, so extra width becomes empty space on the right.
		topPanelLayout.setHorizontalGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				topPanelLayout.createSequentialGroup().addComponent(this.jLabel1).addGap(0, 382, 32767)));

		topPanelLayout.setVerticalGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				topPanelLayout.createSequentialGroup().
				addComponent(this.jLabel1).
				addGap(0, 12, 32767)));

		// These strings are the BorderLayout constants: North, South and Center place the three
		// panels at the top, bottom and middle of jPanel1.
		this.jPanel1.add(this.topPanel, "North");

		this.closeBT.setText("Close");
		this.closeBT.setToolTipText("close this window");
		this.closeBT.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent evt) 
			{
				closeBTActionPerformed(evt);
			}
		});

		this.addgroupBT.setText("Add this project");
		this.addgroupBT.setToolTipText("Add enter name as a new project");
		this.addgroupBT.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent evt) 
			{
				addgroupBTActionPerformed(evt);
			}
		});

		GroupLayout bottomPanelLayout = new GroupLayout(this.bottomPanel);
		this.bottomPanel.setLayout(bottomPanelLayout);
		bottomPanelLayout.setHorizontalGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						bottomPanelLayout.createSequentialGroup().addComponent(this.closeBT).addGap(27, 27, 27)
								.addComponent(this.addgroupBT).addGap(0, 412, 32767)));

		// Both buttons share a text baseline and are pinned to the bottom of the panel, with a
		// default container gap above them.
		bottomPanelLayout.setVerticalGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, 
						bottomPanelLayout.createSequentialGroup().
						addContainerGap().addGroup(
						bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(this.closeBT).addComponent(this.addgroupBT))));

		this.jPanel1.add(this.bottomPanel, "South");

		this.centrePanel.setBackground(new Color(255, 255, 255));

		this.jLabel2.setText("New project name:");

		// The default text starts with a space, and the add handler does not trim. If the user
		// accepts it unchanged, the proposed name includes that space.
		this.projectnameTF.setText(" untitled");

		GroupLayout centrePanelLayout = new GroupLayout(this.centrePanel);
		this.centrePanel.setLayout(centrePanelLayout);
		// In GroupLayout, -2 is PREFERRED_SIZE and -1 is DEFAULT_SIZE. Giving the field -2, 267,
		// -2 fixes its width at 267 pixels, while the trailing container gap absorbs any extra
		// width.
		centrePanelLayout.setHorizontalGroup(centrePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				centrePanelLayout.createSequentialGroup().addContainerGap().addComponent(this.jLabel2).addGap(38, 38, 38)
						.addComponent(this.projectnameTF, -2, 267, -2).addContainerGap(235, 32767)));

		centrePanelLayout.setVerticalGroup(centrePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centrePanelLayout.createSequentialGroup().addContainerGap().addGroup(
						centrePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
						addComponent(this.jLabel2).
						addComponent(this.projectnameTF, -2, -1, -2)).addContainerGap()));

		this.jPanel1.add(this.centrePanel, "Center");

		// jPanel1 fills the whole content pane in both directions, because its maximum size is
		// 32767.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
				addComponent(this.jPanel1, -1, -1, 32767));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
				addComponent(this.jPanel1, -1, -1, 32767));

		// pack sizes the frame from the preferred sizes of the layouts above, so it has to come
		// after every panel has been added.
		pack();
	}// end of initComponents

	//==============================================================================
	//Action when the window is closed
	//------------------------------------------------------------------------------
	private void formWindowClosed(WindowEvent evt) 
	{
		exitWindow();
	}// end of formWindowClosed

	//==============================================================================
	//Action when widget is pressed
	//------------------------------------------------------------------------------
	private void closeBTActionPerformed(ActionEvent evt) 
	{
		exitWindow();
	}// end of closeBTActionPerformed

	//==============================================================================
	//Action when widget is pressed
	//------------------------------------------------------------------------------
	private void addgroupBTActionPerformed(ActionEvent evt) 
	{
		String projectname = projectnameTF.getText();
		System.out.println("projectname: " + projectname);
		// Only the exact empty string is rejected. The text is not trimmed, so a name made only of
		// spaces goes on to the duplicate check.
		if(projectname == null || projectname.equals("")) 
		{
			CommonUtilities.errorHandler("Please a valid project name.");
			return;
		}
		//check whether the projectname is already used
		for(int index = 0; index < knowProjectsList.size(); index++) 
		{
			String groupAlreadyInDB = knowProjectsList.get(index);
			// The comparison ignores case. With Tomato in the list, entering tomato or TOMATO is
			// refused, although the engine's add_newProject compares with equals and would keep
			// both.
			if(groupAlreadyInDB.equalsIgnoreCase(projectname)) 
			{
				CommonUtilities.errorHandler("Entered projectname already exsists. Please enter a new one or discard.");
				return;
			}
		}
		// The parent is told first and the window is disposed afterwards. On either error above,
		// the dialog stays open so the user can edit the name.
		this.parrent.addNewProject(projectname);
		exitWindow();
	}// end of addgroupBTActionPerformed

	//==============================================================================
	//Closes this window
	//------------------------------------------------------------------------------
	private void exitWindow() 
	{
		dispose();
	}
		
}// end of class AddNewProjectDialog
