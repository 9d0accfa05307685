package calnozo.database;

/**
 * Interface class, used to communicate between to classes and the mainframe
 */
public interface AddNewProjectInterface 
{
	//******************************************************************************
	//******************************- Interface methods - ***************************
	//******************************************************************************
   
	///	<summary>
	///                 
	///		<Description> 
	///		A new project has been added, handle this in mainframe
	/// </Description>
	///		<Parameters description> 
	///		projectname: the name of the project
	///	</Parameters description>
	///  </summary>		
	public void addNewProject(String projectname);
	   
}// end of Interface class
