/*
 * Holds one stored dataset: its project and dataset names, source file name, start and stop times,
 * the dataID that keys it, and its list of readouts. It is Serializable so DatabaseEngine can
 * store it in dbData through a serial binding. It is keyed by the dataID written as a decimal
 * string, alongside a Dataset_IndexHolder that carries the same descriptive fields.
 */
package calnozo.database;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a stored dataset: its description and all readouts of the datalogger
 */

public class Dataset_Holder implements Serializable {

	private String ds_projectName = "";
	private String ds_datasetName = "";
	private String ds_fileName;
	private long ds_startDate = 0;
	private long ds_stopDate = 0;
	private long ds_dataID;
	/**
	 * The getter returns this list itself rather than a copy, so callers that add readouts change
	 * the holder directly. The setter keeps whatever reference it is given.
	 */
	private ArrayList<Dataset> ds_dataset;

	public Dataset_Holder() {
		this.ds_fileName = "";
		this.ds_dataID = 0;
		this.ds_dataset = new ArrayList<Dataset>();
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
	
	public ArrayList<Dataset> get_ds_dataset(){
		return this.ds_dataset;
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
	
	public void set_ds_dataset(ArrayList<Dataset>d){
		this.ds_dataset = d;
	}

}// end of class Dataset_Holder
