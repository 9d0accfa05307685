package calnozo.database;

import com.sleepycat.bind.EntryBinding;
import com.sleepycat.bind.serial.SerialBinding;
import com.sleepycat.bind.serial.StoredClassCatalog;
import com.sleepycat.bind.tuple.StringBinding;
import com.sleepycat.je.Cursor;
import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseEntry;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;
import com.sleepycat.je.LockMode;
import com.sleepycat.je.OperationStatus;
import com.sleepycat.je.Transaction;

import calnozo.common.CommonUtilities;
import calnozo.main.Start;
import calnozo.main.Util;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class DatabaseEngine {

	private Environment env = null;
	private DatabaseConfig dbConfig = null; 
	private Database dbCATALOG = null;
	private Database dbData = null;
	private Database dbIndex = null;
	private EntryBinding<String> keyBinding = null;
	private EntryBinding<Serializable> dataBinding = null;
	private ArrayList<Dataset_IndexHolder> indexArrayList = null;	
	private ArrayList<String> projectsArraylist = null;
	private final Start start;
	
	public DatabaseEngine(Start app){
		this.start = app;
		indexArrayList = new ArrayList<Dataset_IndexHolder>();
		projectsArraylist = new ArrayList<String>();
	}
	
	/**
	 * Opens the environment and the catalog, data and index databases, each in its own committed
	 * transaction, then rebuilds the in-memory index and project lists. Any database or runtime
	 * failure ends the whole application.
	 */
	public void openDatabase(){
		Start.logger.fatal("DB starting...............");
		EnvironmentConfig envConfig = new EnvironmentConfig();
		envConfig.setAllowCreate(true);
		envConfig.setTransactional(true);
		// The cache may take up to 80 percent of the JVM heap.
		envConfig.setCachePercent(80);
		Transaction txn = null;
		try{
			
			Start.logger.fatal("sleepycat dir is : " + start.get_dbdir());
			
		    env = new Environment(new File(start.get_dbdir()), envConfig);
		    
		    dbConfig = new DatabaseConfig();
		    dbConfig.setAllowCreate(true);
		    dbConfig.setTransactional(true);
		    Start.logger.fatal("open: dbConfig");
		    

		    //open the Catalog
		    txn = env.beginTransaction(null, null);
		      dbCATALOG = env.openDatabase(txn, "catalog", dbConfig);
		      StoredClassCatalog catalog = new StoredClassCatalog(dbCATALOG);
		      // Values are stored with Java serialization through the class catalog, so the stored
		      // holder classes must stay compatible with what is already in the database.
		      dataBinding = new SerialBinding<Serializable>(catalog, null);
		      keyBinding = new StringBinding();
		    txn.commit();
		    Start.logger.fatal("open: dbCATALOG");
		    
		    //open the data
		    txn = env.beginTransaction(null, null);
		      dbData = env.openDatabase(txn, "dbData", dbConfig);		      
		    txn.commit();
		    Start.logger.fatal("open: dbData");
		    
		    //open the index
		    txn = env.beginTransaction(null, null);
		      dbIndex = env.openDatabase(txn, "dbIndex", dbConfig);		      
		    txn.commit();
		    Start.logger.fatal("open: dbIndex");
		    
		}catch(DatabaseException e1){
			e1.printStackTrace();
			 try {
				if(txn != null){
					 txn.abort();
				 } 
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
			 CommonUtilities.errorHandler("Database error,\nProbably an other instance is open,\nApplication is going to be closed");
			 System.exit(0);
		}catch(RuntimeException e){
			e.printStackTrace();
			 CommonUtilities.errorHandler("Database error,\nProbably an other instance is open,\nApplication is going to be closed");
			 System.exit(0);
		}
		// These two run in this order because the project list is built from the index list just
		// loaded.
		renewIndexArrayList();
		renewKnownProjectOutOfIndexArrayList();
	}//end of openDatabase
	
	private void renewKnownProjectOutOfIndexArrayList(){
		
		for (int i=0; i < indexArrayList.size(); i++) {
			Dataset_IndexHolder holder = indexArrayList.get(i);
			add_newProject(holder.get_ds_projectName()); 
		}
		
	}//end of renewKnownProjectOutOfIndexArrayList
	
	/**
	 * Rereads every index record into indexArrayList, in key order. Read errors are printed and
	 * leave the list holding whatever was read before the failure.
	 */
	private void renewIndexArrayList(){
		indexArrayList.clear();
		  //create a cursor
		  Cursor cursor = null;
		  try {
		      cursor = dbIndex.openCursor(null, null);
		      //Cursors opened for read only require no explicit transaction for isolation and may be opened with a null
		      //transaction. The cursor config is null as well, the cursor is only used for reading
		      DatabaseEntry key = new DatabaseEntry();
		      DatabaseEntry data = new DatabaseEntry();
		      //position the cursor at the first record
		      OperationStatus status = cursor.getFirst(key, data, LockMode.DEFAULT);
		      if (status == OperationStatus.SUCCESS){ //is there data   
			  Dataset_IndexHolder holder = (Dataset_IndexHolder)dataBinding.entryToObject(data);
			  indexArrayList.add(holder);    
			  while (cursor.getNext(key, data, LockMode.DEFAULT) == OperationStatus.SUCCESS){
				 holder = (Dataset_IndexHolder)dataBinding.entryToObject(data);
				 indexArrayList.add(holder);
			  }//end of looping through data	      
		      }
		  }catch(Exception ie){
		      ie.printStackTrace();
		  }finally{
		      if (cursor != null) {
		          try {
					cursor.close();
				} catch (DatabaseException e) {
					e.printStackTrace();
				}
		      }
		  }
		System.out.println("Found: " + indexArrayList.size() + " indexes");
	}//end of renewIndexArrayList
	
	/**
	 * The environment is synced first, then the databases are closed before the environment, which
	 * must be closed last.
	 */
	public void closeDatabase(){
		
		try{
			env.sync();
		}catch(DatabaseException e1){
			System.err.println("last syncing failed");
			e1.printStackTrace();
		}
		
		//close the databases
		try{
			if(dbIndex != null){
				 System.out.println("closing :  dbIndex");
				 dbIndex.close();
			}
			 if(dbData != null){
				 System.out.println("closing :  dbData");
				 dbData.close();
			 }
			 if(dbCATALOG != null){
				 System.out.println("closing :  dbCATALOG");
				 dbCATALOG.close();
			 }			  	  			 
			 if(env != null){
				 env.close();
			 }
			 System.out.println("Sleepycat engine stopped");
		}catch(Exception e){
			e.printStackTrace();
		}
	}//end of closeDatabase
	
	public ArrayList<Dataset_IndexHolder> get_indexList(){
		return indexArrayList;
	}//end of get_indexList
	
	public ArrayList<String> get_projectsArrayList(){
		return projectsArraylist;
	}//end of get_projectsArrayList
	
	/**
	 * Adds a name only if it is not already present, comparing case-sensitively, so repeated
	 * project names from the index give one entry.
	 */
	public void add_newProject(String projectname){
		boolean found = false;
		for (int i=0; i < projectsArraylist.size();i++) {
			if(projectsArraylist.get(i).equals(projectname)){
				found = true;
				break;
			}
		}
		if(found == false){
			projectsArraylist.add(projectname); 
		}				
	}//end of add_newProject
	
	/**
	 * Writes the index record and the full data record under the same key, the dataID as a decimal
	 * string, e.g. 42 becomes "42". Both puts share one transaction, and the in-memory index is
	 * reloaded only after a successful commit; a transaction that is not committed is aborted.
	 */
	public boolean addData(Dataset_IndexHolder indexdataholder, Dataset_Holder datasetholder){
		
		String keyName = ""+indexdataholder.get_ds_dataID();
		
		Transaction txn = null;
		try{
			txn = env.beginTransaction(null, null);
			
				DatabaseEntry key = new DatabaseEntry();
				keyBinding.objectToEntry(keyName, key);	
				DatabaseEntry data = new DatabaseEntry();
				dataBinding.objectToEntry(indexdataholder, data);
				OperationStatus status = dbIndex.put(txn, key, data);			
				if (status != OperationStatus.SUCCESS){
					return false;
				}
				
				data = new DatabaseEntry();
				dataBinding.objectToEntry(datasetholder, data);
				status = dbData.put(txn, key, data);
				if (status != OperationStatus.SUCCESS){
					return false;}
			txn.commitSync();
			renewIndexArrayList();
		} catch (DatabaseException e){
			e.printStackTrace();
			return false;
		} finally {
			abortIfOpen(txn);
		}
		return true;
	}//end of addData
	
	private void abortIfOpen(Transaction txn){
		try {
			if(txn != null && (txn.isValid() || txn.getState() == Transaction.State.MUST_ABORT)){
				txn.abort();
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}//end of abortIfOpen
	
	
	/**
	 * Returns true when the dataset name is already taken inside the given project, so true means
	 * the import must not go ahead. The same dataset name in another project is allowed.
	 */
	public boolean validateForImport(String projectname, String datasetname){
		
		for (int i=0; i < indexArrayList.size(); i++) {
			Dataset_IndexHolder ds = indexArrayList.get(i);
			if(ds.get_ds_datasetName().equals(datasetname)){
				//name is already used, check out projectname
				if(ds.get_ds_projectName().equals(projectname)){
					//datasetname exsists in this project, return
					return true;
				}
			}
		}
		//all good to go
		return false;
	}//end of validateForImport
	
	/**
	 * Scans the index from the start and stops at the first key that equals the decimal form of
	 * databaseID. Returns null when nothing matches.
	 */
	public Dataset_IndexHolder get_Dataset_IndexHolder(long databaseID){
		Dataset_IndexHolder returndata = null;
		  //create a cursor
		  Cursor cursor = null;
		  try {
		      cursor = dbIndex.openCursor(null, null);
		      //Cursors opened for read only require no explicit transaction for isolation and may be opened with a null
		      //transaction. The cursor config is null as well, the cursor is only used for reading
		      DatabaseEntry key = new DatabaseEntry();
		      DatabaseEntry data = new DatabaseEntry();
		      //position the cursor at the first record
		      cursor.getFirst(key, data, LockMode.DEFAULT);
			  String indexString = keyBinding.entryToObject(key);
			  if(indexString.equals(""+databaseID)){
				  returndata = (Dataset_IndexHolder)dataBinding.entryToObject(data);				  
			  }
			  while ((cursor.getNext(key, data, LockMode.DEFAULT) == OperationStatus.SUCCESS) && (returndata == null)){
			         indexString = keyBinding.entryToObject(key);
			         if(indexString.equals(""+databaseID)){
						  returndata = (Dataset_IndexHolder)dataBinding.entryToObject(data); 
					  }
			  }//end of looping through data	      
		  }catch(Exception ie){
		      ie.printStackTrace();
		  }finally{
		      if (cursor != null) {
		          try {
					cursor.close();
				} catch (DatabaseException e) {
					e.printStackTrace();
					return null;
				}
		      }
		  }		  
		  return returndata;	  
	}//end of get_Dataset_IndexHolder
	
	public boolean deleteData(Dataset_Holder selected_datsetHolder, boolean msg)
	{
		
		String keyName = ""+selected_datsetHolder.get_ds_dataID();
		System.out.println("Going to delete: " + keyName);
		Transaction txn = null;
		try{
			txn = env.beginTransaction(null, null);
			
				DatabaseEntry key = new DatabaseEntry();
				keyBinding.objectToEntry(keyName, key);	
				
				OperationStatus status = dbIndex.delete(txn, key);
				if (status != OperationStatus.SUCCESS){
					// delete failed!
					CommonUtilities.errorHandler("Failed to delete the data (1)");
					return false;
				}
				
				status = dbData.delete(txn, key);
				if (status != OperationStatus.SUCCESS){
					// delete failed!
					CommonUtilities.errorHandler("Failed to delete the data (2)");
					return false;
				}
			txn.commitSync();
			renewIndexArrayList();
		} catch (DatabaseException e){
			e.printStackTrace();
			CommonUtilities.errorHandler("Failed to delete the data (3)");
			return false;
		} finally {
			abortIfOpen(txn);
		}
		if(msg){
			CommonUtilities.infoHandler("Data deleted succesfull");
		}
		return true;
	}//end of deleteData 
	
	int index = 0;
	
	@SuppressWarnings("finally")
	public Dataset_Holder get_Dataset_Holder(long databaseID){
		Dataset_Holder returndata = null;
		  //create a cursor
		  Cursor cursor = null;
		  try {
		      cursor = dbData.openCursor(null, null);
		      //Cursors opened for read only require no explicit transaction for isolation and may be opened with a null
		      //transaction. The cursor config is null as well, the cursor is only used for reading
		      DatabaseEntry key = new DatabaseEntry();
		      DatabaseEntry data = new DatabaseEntry();
		      //position the cursor at the first record
		      if (cursor.getFirst(key, data, LockMode.DEFAULT) == OperationStatus.SUCCESS){ //is there data 
				  String indexString = keyBinding.entryToObject(key);
				  if(indexString.equals(""+databaseID)){
					  returndata = (Dataset_Holder)dataBinding.entryToObject(data);				  
				  }				  
				  while ((cursor.getNext(key, data, LockMode.DEFAULT) == OperationStatus.SUCCESS) && (returndata == null)){
					  indexString = keyBinding.entryToObject(key);
					  if(indexString.equals(""+databaseID)){
							returndata = (Dataset_Holder)dataBinding.entryToObject(data); 
					  }					
				  }//end of looping through data	
				  
		      }
		      else
		      {
		    	  Util.errorHandler("Database error :3");
		      }   
		  }catch(Exception ie){
		      ie.printStackTrace();
		  }finally{
		      if (cursor != null) {
		          try {
					cursor.close();
				} catch (DatabaseException e) {
					e.printStackTrace();
					return null;
				}
		      }
		  }		  
		  return returndata;	  
	}//end of get_Dataset_Holder
	
	/**
	 * Renaming is done by deleting the record and writing it again under the same dataID. Returns
	 * false when the new name is already in use in that project, or when the delete or the add
	 * fails.
	 */
	public boolean changeDataset(Dataset_Holder selectedDataset, String projectname, String datasetname){
		System.out.println("projectname: "+ projectname + " datasetname " + datasetname);
		if(validateForImport(projectname, datasetname)){
			return false;
		}
		//name is free, change the value
		Dataset_Holder dataset = get_Dataset_Holder(selectedDataset.get_ds_dataID());
		dataset.set_ds_projectName(projectname);
		dataset.set_ds_datasetName(datasetname);
		Dataset_IndexHolder datasetindex = get_Dataset_IndexHolder(selectedDataset.get_ds_dataID());
		datasetindex.set_ds_projectName(projectname);
		datasetindex.set_ds_datasetName(datasetname);
		if(deleteData(selectedDataset,false)){
			return addData(datasetindex, dataset);
		}
		
		
		return false;
	}
}// end of class DatabaseEngine
