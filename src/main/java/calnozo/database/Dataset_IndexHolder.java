/*
 * Carries the same description fields as Dataset_Holder but without the readouts. This lets
 * DatabaseEngine load every dbIndex entry into memory on open and after each add or delete, and
 * build its project name list from them, without reading the larger data records.
 */
package calnozo.database;

import java.io.Serializable;

/**
 * Index entry of a stored dataset, holds its description without the readouts
 */

public class Dataset_IndexHolder implements Serializable {

	private String ds_projectName = "";
	private String ds_datasetName = "";
	private long ds_startDate = 0;
	private long ds_stopDate = 0;
	/**
	 * Must equal the dataID of the matching Dataset_Holder, because addData stores both records
	 * under that same key.
	 */
	private long ds_dataID;
	private String ds_fileName = "";

	public Dataset_IndexHolder() {
		this.ds_dataID = 0;
	}
	
	public String get_ds_projectName(){
		return this.ds_projectName;
	}
	
	public String get_ds_datasetName(){
		return this.ds_datasetName;
	}
	
	public long get_ds_startDate(){
		return this.ds_startDate;
	}
	
	public long get_ds_stopDate(){
		return this.ds_stopDate;
	}
	
	public long get_ds_dataID(){
		return this.ds_dataID;
	}
	
	public String get_ds_fileName(){
		return this.ds_fileName;
	}
	
	public void set_ds_projectName(String value){
		 this.ds_projectName = value;
	}
	
	public void set_ds_datasetName(String value){
		 this.ds_datasetName = value;
	}
	
	public void set_ds_startDate(long value){
		 this.ds_startDate = value;
	}
	
	public void set_ds_stopDate(long value){
		 this.ds_stopDate = value;
	}
	
	public void set_ds_dataID(long value){
		 this.ds_dataID = value;
	}
	
	public void set_ds_fileName(String value){
		 this.ds_fileName = value;
	}

}// end of class Dataset_IndexHolder
