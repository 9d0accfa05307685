/*
 * Imports a file of fixed 45-byte binary records into the database and cleans the readings on the
 * way. importButtonPressed lets the user pick a file, and importData loads it whole. From the
 * Swing event thread, importData opens a progress window and starts a worker thread running
 * UpdatertUIClass. The worker parses records with createTickData, which resynchronises on the
 * separator pattern tested by isDatalineValid. It corrects each record against earlier ones,
 * smooths single-sample spikes against both neighbours, overwrites flat runs and then opens an
 * ImportDialog. The results sit in the currentImportedDataset_ fields, which the worker writes and
 * which openDataSetWindow and pushImportedDataIntoDatabase read, so a push writes whatever the
 * last finished run left there.
 */
package calnozo.importer;

import calnozo.common.CommonUtilities;
import calnozo.common.ProgressWindow;
import calnozo.database.DatabaseEngine;
import calnozo.database.Dataset;
import calnozo.database.Dataset_Holder;
import calnozo.database.Dataset_IndexHolder;
import calnozo.main.DatabaseWindow;
import calnozo.main.Start;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JFileChooser;

public class ImportEngine {
	
	/**
	 * The one open import dialog, or null when none is open; closeImportDialogWindow resets it so
	 * a new import never leaves two dialogs open.
	 */
	private ImportDialog importdialog = null;

	/**
	 * Final record list of the last import. It starts null, is created by the first worker run and
	 * cleared by later ones, and is handed as is to the database holder in
	 * pushImportedDataIntoDatabase.
	 */
	private ArrayList<Dataset> currentImportedDataset_tickdataArrayList ;
	
	/**
	 * Column selectors passed with the record list to the ImportHelperClass fetch and set helpers,
	 * so cleanup code can treat every numeric field of Dataset through one method per value type.
	 */
	public static final int id_ta1 = 0;
	public static final int id_ta2 = 1;
	public static final int id_tp = 2;
	public static final int id_rh = 3;
	public static final int id_vpd = 4;
	public static final int id_co2 = 5;
	public static final int id_powerw = 6;
	public static final int id_powerp = 7;
	public static final int id_limitl = 8;
	public static final int id_limith = 9;
	public static final int id_limits = 10;
	public static final int id_setpointco2 = 11;
	
	/**
	 * Used for name validation and the final insert, and passed on to ImportDialog.
	 */
	private final DatabaseEngine dbengine;
	/**
	 * May be null; pushImportedDataIntoDatabase checks before refreshing the tree.
	 */
	private final DatabaseWindow dbwindow;
	
	
	public ImportEngine(DatabaseWindow window, DatabaseEngine engine) {
		dbwindow = window;
		dbengine = engine;
	}
	
	/*
	 * Import button pressed
	 */
	public void importButtonPressed() {
		
		// close the old importwindow first.
		closeImportDialogWindow();
		
		// create new file chooser
		JFileChooser fileChooser = new JFileChooser();
		
		// show it
		int returnValue = fileChooser.showOpenDialog(null);
		
		// file selected
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			// import the selected file
			try {
				// Only errors raised while reading the file reach this catch; parsing runs on a
				// separate thread started later, and its exceptions do not propagate back here.
				importData(selectedFile);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtilities.errorHandler("Error importing file");
			}
		}
	}
	
	/**
	 * Record layout by offset: 0–2 day, month and year, 4–6 hour, minute and second, two-byte
	 * values at 8, 11, 14, 17, 20, 23, 26 and 41, single bytes at 29, 31, 33, 35, 37 and 39,
	 * separators between them, then a terminator at 43 and 44.
	 */
	private final int lengthInBytesOfDataline = 45;
	
	/*
	 * import data
	 */
	private ProgressWindow pogresswindow;
	/**
	 * Reads the file synchronously on the caller's thread, then queues the rest on the event
	 * thread so the progress window is built there before the worker starts.
	 */
	private void importData(final File file) throws FileNotFoundException, IOException {
		
		long starttime = System.currentTimeMillis();
		
		// load all data in buffer
		Path path = file.toPath();
		// The whole file is held in memory; the worker reads from this array by offset, never from
		// disk.
		final byte[] fileData = Files.readAllBytes(path);
		
		// The name is stored before the length check, so even a rejected file replaces the
		// previous file name used by a later push.
		currentImportedDataset_filename = file.getName();
		// Below one record length the worker's capacity hints would be negative, so such files
		// stop here; a file of exactly 45 bytes goes on.
		if (fileData.length < lengthInBytesOfDataline) {
			CommonUtilities.errorHandler("No data found in this file");
			return;
		}
		
		System.out.println("Loaded in "+(System.currentTimeMillis()-starttime)+" mS");
		
		EventQueue.invokeLater(() -> {
			pogresswindow = new ProgressWindow("Importing data", false);
			pogresswindow.setVisible(true);
			// The worker reads the outer pogresswindow field, which is assigned just above in this
			// same lambda, so it is set before the thread can run.
			final Thread thread = new Thread(new UpdatertUIClass(pogresswindow, fileData));
			thread.setName("Single thread progress window");
			thread.start();
		});
	}
	
	/**
	 * Worker that turns the raw byte buffer into the cleaned record list in two passes over the
	 * data, followed by per-column run cleanup, and finally opens the dataset dialog.
	 */
	public class UpdatertUIClass implements Runnable {

		// shadow vars
		private final ProgressWindow pw;
		private final byte[] fileData;
		private final SimpleDateFormat sdf;

		public UpdatertUIClass(final ProgressWindow progressWindow, final byte[] data) {
			
			// save the instance of the progress window in a shadow var
			pw = progressWindow;
			
			// save the content of the entire file
			fileData = data;
			
			// Used only to format record times for the progress label.
			sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		}
			
		/*
		 * Go through the data and sanitize/cleanup the inputted data (from the data buffer). 
		 * If outliners found correct the value according to the percentage set in ImportSettings.
		 * 1 tick is 45 bytes
		 */
		private final long oneyearinmili = 365L * 24 * 60 * 60 * 1000;
		/**
		 * First pass: parse, correct and filter by time; second pass: neighbour smoothing into the
		 * shared list; then column cleanup, fill the shared date and count fields, and show the
		 * dialog.
		 */
		@Override
		public void run() {
			Start.logger.fatal("UpdatertUIClass::run()");
			
			// fetch the length of the entire buffer
			final int lengthOfFile = fileData.length;
			
			Start.logger.fatal("Length of file: "+lengthOfFile);
			
			
			// Capacity is only a size hint sized to one entry per 45-byte record. A file shorter
			// than 45 bytes would make it -1, so importData refuses such a file.
			final ArrayList<Dataset> tmpdataset = new ArrayList<Dataset>(lengthOfFile / lengthInBytesOfDataline - 1);
			
			/*
			 * create arraylist when needed
			 */
			if (currentImportedDataset_tickdataArrayList == null) {
				// Same size hint as tmpdataset; reusing the list across imports means the previous
				// import's records are discarded here.
				currentImportedDataset_tickdataArrayList = new ArrayList<Dataset>(lengthOfFile / lengthInBytesOfDataline - 1);
			}
			
			else {
				currentImportedDataset_tickdataArrayList.clear();
			}
			
			// create first instance
			int index = 0; // variable for the index of the buffer
			// Parses the record at or after offset 0 once to fix firstDataset, the lower time
			// bound for every record kept; the loop below starts again at offset 0, so this record
			// is parsed a second time and compared against itself, with a time difference of 0.
			DatasetHolder currentdataholder = createTickData(fileData, index);
			
			Dataset currentdata = currentdataholder.dataset;
			
			// previousdata later holds the last corrected record and referencedata the last raw
			// one; checkdataAndCorrectIfNeeded receives both.
			Dataset previousdata = currentdata;
			Dataset referencedata = currentdata;
			Dataset firstDataset = currentdata;
			Dataset lastDataset = currentdata;
			
			/*
			 * process all data 
			 */
			while (index < lengthOfFile) {
				
				currentdataholder = createTickData(fileData, index);
				if (currentdataholder != null) {
					currentdata = currentdataholder.dataset;
					
					if (currentdata != null) {
						// Gap to the last corrected record, even one that was itself rejected
						// below, since previousdata is updated either way.
						final long diff = currentdata.dateL - previousdata.dateL;
						
						// The record is corrected against the last corrected reading and the last
						// raw reading before the time checks decide whether it is kept.
						final Dataset returnData = checkdataAndCorrectIfNeeded(currentdata, previousdata, referencedata);
							
						// check if conditions are fullfilled
						if (returnData.dateL != 0 && currentdata.dateL >= firstDataset.dateL && currentdata.dateL >= previousdata.dateL && diff < oneyearinmili) {
						
							// add the corrected dataset to the array
							tmpdataset.add(returnData);
							
							// Stores the raw record, but its time equals that of the corrected
							// copy just added, so the stop date is the time of the last kept
							// record.
							lastDataset = currentdata;
						}
						
						// save current data
						previousdata = returnData;
					}
					
					// The step includes any bytes skipped while resynchronising. For example, 3
					// stray bytes before a record at offset 3 give 48, so the next search starts
					// right after that record.
					index += currentdataholder.indexadder;
					
				}
				// no dataset holder
				else {
					// increment
					index += lengthInBytesOfDataline;
				}
				
				// Progress of the first pass is the share of the byte buffer consumed, truncated
				// to a whole percent.
				final double percentagedone = (double)index/(double)lengthOfFile*100.0 ;
				final int percentagedoneI = (int) percentagedone;
				pogresswindow.getProgressBar().setValue(percentagedoneI);
				pogresswindow.getProgressBar().setString(percentagedoneI+"%");
				if (currentdata != null) {
					pogresswindow.getProgressLabel().setText("Imported: "+sdf.format(new Date(currentdata.dateL))  );
				}
				
				// referencedata follows the raw parse, including a holder whose dataset is null.
				referencedata = currentdata;
			}
			Start.logger.fatal("Data imported step 1");
			
			// The bar restarts at 0 for the second pass, which measures progress by record count
			// instead of bytes.
			pogresswindow.getProgressBar().setValue(0);
			pogresswindow.getProgressBar().setString("0%");
			Dataset setToBeAdded ;
			
			// Every record may have been rejected by the time filter; the window is closed and
			// nothing is stored.
			if (tmpdataset.isEmpty()) {
				pogresswindow.dispose();
				CommonUtilities.errorHandler("No data found in this file");
				return;
			}
			/*
			 * First irration done add the first sample to the array
			 */
			setToBeAdded = tmpdataset.get(0);
			// The first record has no predecessor, so it goes in without neighbour smoothing.
			currentImportedDataset_tickdataArrayList.add(setToBeAdded);
			
			/*
			 * Check for one sample high or low values
			 */
			for (index = 1; index < tmpdataset.size()-1; index++) {
				final Dataset beforedataset = tmpdataset.get(index-1);
				final Dataset tobeadddataset = tmpdataset.get(index);
				final Dataset afterdataset = tmpdataset.get(index+1);
				
				// Each inner record is checked against its two neighbours in tmpdataset, the
				// first-pass results, not against already smoothed values.
				setToBeAdded = checkDataset(beforedataset, tobeadddataset, afterdataset);
				
				if (setToBeAdded.dateL != 0) {
					currentImportedDataset_tickdataArrayList.add(setToBeAdded);
				}
				
				// Shown as a whole percent of tmpdataset.size(), so with 200 records index 50
				// shows 25%.
				final double percentagedone = (double)index / (double)tmpdataset.size() * 100.0;
				final int percentagedoneI = (int)percentagedone;
				pogresswindow.getProgressBar().setValue(percentagedoneI);
				pogresswindow.getProgressBar().setString(percentagedoneI+"%");
				if (tobeadddataset != null) {
					pogresswindow.getProgressLabel().setText("Added: "+sdf.format(new Date(tobeadddataset.dateL)));
				}
			}
			//add last value, unless it is the first
			if (tmpdataset.size() > 1) {
				// The last record has no successor and is added unsmoothed. With two records, both
				// go in untouched, and with one only the first-record add above runs.
				currentImportedDataset_tickdataArrayList.add(tmpdataset.get(tmpdataset.size()-1));
			}
			
			// Start and stop come from raw records: the first one parsed from offset 0 and the
			// last one accepted by the time filter.
			currentImportedDataset_startDateLong = firstDataset.dateL;
			if (lastDataset != null) {
				currentImportedDataset_stopDateLong = lastDataset.dateL;
			}
			
			// Taken before cleanup, which only overwrites values and never adds or removes
			// entries, so the count still holds afterwards.
			currentImportedDataset_nrOffRecords = currentImportedDataset_tickdataArrayList.size();
			
			Start.logger.info("currentImportedDataset_nrOffRecords: "+currentImportedDataset_nrOffRecords);
			
			/*
			 * Cleanup the data, fill empty places with uniform data 
			 */

			cleanupdataDouble("at1", id_ta1, currentImportedDataset_tickdataArrayList, 3.0);
			cleanupdataDouble("at2", id_ta2, currentImportedDataset_tickdataArrayList, 3.0);
			cleanupdataDouble("pt", id_tp, currentImportedDataset_tickdataArrayList, 3.0);
			cleanupdataDouble("rh", id_rh, currentImportedDataset_tickdataArrayList, 3.0);
			cleanupdataDouble("vpd", id_vpd, currentImportedDataset_tickdataArrayList, 3.0);
			
			// Integer columns get the same run replacement through the int helpers, also with a
			// 3.0 tolerance.
			cleanupdataInt("co2", id_co2, currentImportedDataset_tickdataArrayList, 3.0);
			cleanupdataInt("powerW", id_powerw, currentImportedDataset_tickdataArrayList, 3.0);
			cleanupdataInt("powerP", id_powerp, currentImportedDataset_tickdataArrayList, 3.0);
			cleanupdataInt("limitL", id_limitl, currentImportedDataset_tickdataArrayList, 3.0);
			cleanupdataInt("limitH", id_limith, currentImportedDataset_tickdataArrayList, 3.0);
			cleanupdataInt("limitS", id_limits, currentImportedDataset_tickdataArrayList, 3.0);
			cleanupdataInt("setCo2", id_setpointco2, currentImportedDataset_tickdataArrayList, 3.0);
			
			// create data set window. /
			openDataSetWindow();
			
			// Disposal happens after the dialog is queued on the event thread.
			if (pogresswindow != null) {
				pogresswindow.dispose();
			}
		}
		
		
		/**
		 * Builds a new record with the middle record's time, each numeric field passed through
		 * checkPercDouble or checkPercInt with its before and after neighbours and the tolerance
		 * from ImportSettings, and the status fields copied unchanged.
		 */
		private Dataset checkDataset(final Dataset beforedataset, final Dataset tobeadddataset, final Dataset afterdataset) {
			
			// create container to return
			final Dataset datasetToBeReturned = new Dataset();
			
			// fill date
			datasetToBeReturned.dateL = tobeadddataset.dateL;
			
			// check temp sensor 1
			datasetToBeReturned.At1 = ImportHelperClass.checkPercDouble(beforedataset.At1, tobeadddataset.At1, afterdataset.At1, ImportSettings.Tper);
			
			// check temp sensor 2
			datasetToBeReturned.At2 = ImportHelperClass.checkPercDouble(beforedataset.At2, tobeadddataset.At2, afterdataset.At2, ImportSettings.Tper);
			
			// check temp sensor 3
			datasetToBeReturned.Pt = ImportHelperClass.checkPercDouble(beforedataset.Pt, tobeadddataset.Pt, afterdataset.Pt, ImportSettings.Tper);
			
			// check RH
			datasetToBeReturned.RH = ImportHelperClass.checkPercDouble(beforedataset.RH, tobeadddataset.RH, afterdataset.RH, ImportSettings.RHper);
			
			// check VPD
			datasetToBeReturned.VPD = ImportHelperClass.checkPercDouble(beforedataset.VPD, tobeadddataset.VPD, afterdataset.VPD, ImportSettings.VPDper);
			
			// check CO2
			datasetToBeReturned.CO2 = ImportHelperClass.checkPercInt(beforedataset.CO2, tobeadddataset.CO2, afterdataset.CO2, ImportSettings.CO2per);
			
			// check powerW
			datasetToBeReturned.powerW = ImportHelperClass.checkPercInt(beforedataset.powerW, tobeadddataset.powerW, afterdataset.powerW, ImportSettings.powerW);
			
			// check power %
			datasetToBeReturned.PowerP = ImportHelperClass.checkPercInt(beforedataset.PowerP, tobeadddataset.PowerP, afterdataset.PowerP, ImportSettings.PowerP);
			
			
			// Status fields are copied without any neighbour check.
			datasetToBeReturned.LampStatus = tobeadddataset.LampStatus;
			datasetToBeReturned.CO2Status = tobeadddataset.CO2Status;
			
			
			// check limit Low
			datasetToBeReturned.LimitL = ImportHelperClass.checkPercInt(beforedataset.LimitL, tobeadddataset.LimitL,afterdataset.LimitL, ImportSettings.Limit);
			
			// check limit High
			datasetToBeReturned.LimitH = ImportHelperClass.checkPercInt(beforedataset.LimitH, tobeadddataset.LimitH,afterdataset.LimitH, ImportSettings.Limit);
			
			// check limit switching
			datasetToBeReturned.LimitS = ImportHelperClass.checkPercInt(beforedataset.LimitS, tobeadddataset.LimitS,afterdataset.LimitS, ImportSettings.Limit);
			
			// check power
			datasetToBeReturned.PowerP = ImportHelperClass.checkPercInt(beforedataset.PowerP, tobeadddataset.PowerP,afterdataset.PowerP, ImportSettings.PowerP);

			// check CO2 setpoint
			datasetToBeReturned.CO2Setpoint = ImportHelperClass.checkPercInt(beforedataset.CO2Setpoint, tobeadddataset.CO2Setpoint,afterdataset.CO2Setpoint, 3.0);

	
			// PowerP is assigned twice with identical inputs, so the second assignment sets the
			// same value.
			return datasetToBeReturned;
		}
		
		/**
		 * Walks one double column and looks for a value that fails isValidPercDouble against the
		 * preceding value, when that value is the first of four equal entries. The whole run of
		 * equal values is then overwritten with the reference. Example: with ref 20.0 and entries
		 * 85.0, 85.0, 85.0, 85.0, 21.0 from index 1, if 85.0 fails the test, entries 1–4 become
		 * 20.0, index ends at 5, is bumped to 6, and 21.0 becomes the next reference without being
		 * checked itself.
		 */
		private void cleanupdataDouble(final String idstr, final int id, final ArrayList<Dataset> arraylist, final double percentage) {
			double refvalue = ImportHelperClass.fetchValueOutOfArrayDBL(0, id, arraylist);
			double tobeadded;
			int index = 0;
			
			// Stopping five short of the end keeps the index+3 reads inside the list. A list of
			// five or fewer entries is left untouched, and runs starting in the last five entries
			// are never examined.
			while (index < arraylist.size()-5) {
				
				tobeadded = ImportHelperClass.fetchValueOutOfArrayDBL(index , id, arraylist);
				
				if ((ImportHelperClass.isValidPercDouble(refvalue, tobeadded, percentage)) == false) {
					
					// Four equal entries starting at the failing one are required, so a single
					// outlier is left for checkDataset and only a flat stretch is replaced.
					if (ImportHelperClass.fetchValueOutOfArrayDBL(index , id, arraylist) == ImportHelperClass.fetchValueOutOfArrayDBL(index+1 , id, arraylist) && 
							ImportHelperClass.fetchValueOutOfArrayDBL(index+1 , id, arraylist) == ImportHelperClass.fetchValueOutOfArrayDBL(index+2 , id, arraylist) &&
							ImportHelperClass.fetchValueOutOfArrayDBL(index+2 , id, arraylist) == ImportHelperClass.fetchValueOutOfArrayDBL(index+3 , id, arraylist)) {
						final double checkAgains = ImportHelperClass.fetchValueOutOfArrayDBL(index, id, arraylist);
						
						// A run may last to the end of the list.
						while (index < arraylist.size() && ImportHelperClass.fetchValueOutOfArrayDBL(index , id, arraylist) == checkAgains) {
							// set corrected value
							ImportHelperClass.setValueOutOfArrayDBL(index, id, refvalue, arraylist);
							index++;
						}
					}
				}
				index++;
				
				// The reference is the entry before the next one checked: the one just checked, or
				// after a replaced run the first entry past it (its last entry at the end of the list).
				refvalue = ImportHelperClass.fetchValueOutOfArrayDBL(Math.min(index, arraylist.size()) - 1, id, arraylist);
			}
		}
		
		
		/**
		 * Integer counterpart of cleanupdataDouble, with the same four-equal-entries rule and the
		 * same stopping point five entries before the end.
		 */
		private void cleanupdataInt(final String idstr, final int id, final ArrayList<Dataset> arraylist, final double percentage) {
			int refvalue = ImportHelperClass.fetchValueOutOfArrayINT(0, id, arraylist);
			int tobeadded;
			int index = 0;
			
			while (index < arraylist.size()-5) {
				
				tobeadded = ImportHelperClass.fetchValueOutOfArrayINT(index , id, arraylist);
				
				if ((ImportHelperClass.isValidPercInt(refvalue, tobeadded, percentage)) == false) {
					
					if (ImportHelperClass.fetchValueOutOfArrayINT(index , id, arraylist) == ImportHelperClass.fetchValueOutOfArrayINT(index+1 , id, arraylist) && 
							ImportHelperClass.fetchValueOutOfArrayINT(index+1 , id, arraylist) == ImportHelperClass.fetchValueOutOfArrayINT(index+2 , id, arraylist) &&
							ImportHelperClass.fetchValueOutOfArrayINT(index+2 , id, arraylist) == ImportHelperClass.fetchValueOutOfArrayINT(index+3 , id, arraylist)) {
						final int checkAgains = ImportHelperClass.fetchValueOutOfArrayINT(index, id, arraylist);

						while (ImportHelperClass.fetchValueOutOfArrayINT(index , id, arraylist) == checkAgains) {
							// set corrected value
							ImportHelperClass.setValueOutOfArrayINT(index, id, refvalue, arraylist);
							index++;
						}
					}
				}
				index++;
				
				// The reference is read at the new index, which is the same entry that the next
				// pass tests against it.
				refvalue = ImportHelperClass.fetchValueOutOfArrayINT(index, id, arraylist);
			}
		}
		
	}
	
	// STANDARD VAR
	private long currentImportedDataset_startDateLong = 0;
	/**
	 * Time of the last kept record; together with the start time it is passed to the dialog and
	 * stored in both database holders.
	 */
	private long currentImportedDataset_stopDateLong = 0;
	/**
	 * Size of the final list after smoothing, shown in the import dialog.
	 */
	private int currentImportedDataset_nrOffRecords = 0;
	/**
	 * Name of the last file chosen, set even when that file is then rejected for being too short.
	 */
	private String currentImportedDataset_filename = "";
	
	
	/*
	 * Close import dialog window
	 */
	public void closeImportDialogWindow() {
		// Nulling the reference makes repeated calls harmless.
		if (importdialog != null) {
			importdialog.dispose();
			importdialog = null;
		}
	}

	/*
	 * is dataline valid?
	 * 
	 * day , month+1, year-2000 ,  hour , minute , sec , AT1high, AT1low, AT2high, AT2low, PTHigh, PTlow , RHhigh , RHlow, VPD high, VPDlow, CO2high, CO2low, powerWatthigh,
	 * powerWattlow, powerpercentage , lampstatus, co2status, limitLowCurrent, limithighCurrent, limitswitchingCurrent;(newline)
	 */
	private boolean isDatalineValid(final int lookup_index, byte[] fileData) {
		
		// Rejects any start that leaves less than one whole record, so every fixed offset up to +44
		// in the checks below stays inside the array. A record ending exactly at the end of the
		// file is accepted.
		if (lookup_index < 0 || lookup_index > (fileData.length-lengthInBytesOfDataline)) {
			return false;
		}
		
		// A start is accepted only when every separator position holds its expected byte: commas
		// at the fixed offsets, then a semicolon and a newline at the end. The value bytes in
		// between are not looked at, so any content passes there.
		if 	( 	fileData[lookup_index+3] 	== 44 && 	// 1st comma
				fileData[lookup_index+7] 	== 44 &&
				
				fileData[lookup_index+10] 	== 44 && 	// 3rd comma
				fileData[lookup_index+13] 	== 44 && 
				fileData[lookup_index+16] 	== 44 && 	// 5th comma
				fileData[lookup_index+19] 	== 44 && 
				
				fileData[lookup_index+22] 	== 44 &&	// 7th comma
				fileData[lookup_index+25] 	== 44 &&
				
				fileData[lookup_index+28] 	== 44 &&	// 9`th comma
				fileData[lookup_index+30] 	== 44 &&
				
				fileData[lookup_index+32] 	== 44 &&	// 11`th comma
				fileData[lookup_index+34] 	== 44 &&

				fileData[lookup_index+36] 	== 44 &&	// 13`th comma
				fileData[lookup_index+38] 	== 44 &&

				fileData[lookup_index+40] 	== 44 &&	// 15`th comma
				
				fileData[lookup_index+43] 	== 59 && 	// semicolon
				
				fileData[lookup_index+44] 	== 10		// newline
				)		
		{
			return true;
		}
		else {
			return false;
		}
	}
	
	/*
	 * open dataset window
	 */
	private void openDataSetWindow() {
		
		// The dialog is built on the event thread because this method is called from the worker
		// thread.
		EventQueue.invokeLater(() -> {
			closeImportDialogWindow();
			
			// The dialog receives this engine, which it can later call back, plus the summary
			// values the worker just set.
			importdialog = new ImportDialog(this, dbengine, currentImportedDataset_startDateLong, currentImportedDataset_stopDateLong, currentImportedDataset_nrOffRecords);
			importdialog.setVisible(true);
		});
	}
	
	/*
	 * create tick data
	 */
	private DatasetHolder createTickData(final byte[] fileData, final int index) {
		
		// Fewer than 45 bytes remain from index, so the caller treats this as no holder and steps
		// 45 bytes.
		if (index+lengthInBytesOfDataline > fileData.length) {
			return null;
		}
		
		int indexAdder = lengthInBytesOfDataline;
		
		// search for the next valid dataline
		int lookup_index = index;
		
		// Searches byte by byte for the next start with a valid separator pattern. The bound lets
		// the search run a few bytes past the last possible record start, and when no start is
		// found it ends there.
		while (	isDatalineValid(lookup_index, fileData) == false && 
				lookup_index < fileData.length - (lengthInBytesOfDataline - 5)) {
			lookup_index++;
		}
		
		final int array_index = lookup_index;
		
		// Distance skipped plus one record, so the caller resumes right after the record found.
		indexAdder = lookup_index - index + lengthInBytesOfDataline;
			
		// Reached when the search found no valid start: an empty holder tells the caller to step
		// one record length and search again.
		if (	array_index < 0 || (array_index + lengthInBytesOfDataline) > fileData.length) {
			final DatasetHolder emptyholder = new DatasetHolder();
			emptyholder.indexadder = lengthInBytesOfDataline;
			return emptyholder;
		}
		
		try {
			
			final Dataset returnData = new Dataset();
			
			//Create date
			final int day = fileData[array_index+0];
			// The file stores month+1, while Date counts months from 0.
			final int month = fileData[array_index + 1] - 1 ;
			// The file stores the year minus 2000, while Date counts years from 1900, so a stored
			// y becomes 100+y, which is the year 2000+y.
			final int year = fileData[array_index + 2] + 100;
			
			final int hour = fileData[array_index + 4];
			final int min = fileData[array_index + 5];
			final int sec = fileData[array_index + 6];
			
			// The deprecated Date constructor interprets the fields in the JVM's local time zone,
			// so the same file can give different timestamps on differently configured machines.
			returnData.dateL = new Date(year, month, day, hour, min, sec).getTime();
			
			//AT1
			returnData.At1 = ImportHelperClass.convertTwoBytesToDoubleAndDivide(fileData[array_index + 8], fileData[array_index + 9], 10.0);
			
			//AT2
			returnData.At2 = ImportHelperClass.convertTwoBytesToDoubleAndDivide(fileData[array_index + 11], fileData[array_index + 12], 10.0);
	
			//PT
			returnData.Pt = ImportHelperClass.convertTwoBytesToDoubleAndDivide(fileData[array_index + 14], fileData[array_index + 15], 10.0);

			//RH
			returnData.RH = ImportHelperClass.convertTwoBytesToDoubleAndDivide(fileData[array_index + 17], fileData[array_index + 18], 10.0);

			//VPD
			returnData.VPD = ImportHelperClass.convertTwoBytesToDoubleAndDivide(fileData[array_index + 20], fileData[array_index + 21], 100.0);

			//CO2
			returnData.CO2 = ImportHelperClass.convertTwoBytesToInt(fileData[array_index + 23], fileData[array_index + 24]);
			
			//Power Watt
			returnData.powerW = ImportHelperClass.convertTwoBytesToInt(fileData[array_index + 26], fileData[array_index + 27]);

			//PowerPercentage
			returnData.PowerP = fileData[array_index + 29];
			
			//LampStatus
			returnData.LampStatus = fileData[array_index + 31];

			// A lamp status of 32 with zero power percentage is stored as 42.
			if (returnData.LampStatus == 32 && returnData.PowerP == 0) {
				returnData.LampStatus = 42;
			}
			
			//CO2Status
			returnData.CO2Status = fileData[array_index + 33];
			
			// Limitlow
			returnData.LimitL = fileData[array_index + 35];
			
			// LimitHigh
			returnData.LimitH = fileData[array_index + 37];
			
			//LimitS
			returnData.LimitS = fileData[array_index + 39];	
			
			//CO2 setpoint
			returnData.CO2Setpoint = ImportHelperClass.convertTwoBytesToInt(fileData[array_index + 41], fileData[array_index + 42]);
			
			final DatasetHolder datasetholder = new DatasetHolder();
			datasetholder.dataset = returnData;
			datasetholder.indexadder = indexAdder;
			
			return datasetholder;
			
		} catch (final Exception e) {
			// Any failure while building the record yields null, and the caller then steps one
			// record length.
			Start.logger.error("create tickdata: "+e.toString());
			return null;
		}
	}
	
	/*
	 * check data and correct if needed
	 */
	private Dataset checkdataAndCorrectIfNeeded(final Dataset currentdata, final Dataset previousdata, final Dataset referencedata) {
		
		// With no usable current record, the previous record, then the reference, then an empty
		// Dataset stands in. The empty one has time 0, which the caller's filter rejects.
		if (currentdata == null || currentdata.dateL == 0) {
			if (previousdata != null) {
				return previousdata;
			}
			else if (referencedata != null) {
				return referencedata;
			}
			else {
				return new Dataset();
			}
		}
		
		final Dataset returnData = new Dataset();
		
		// Each numeric field goes through a checkAndParse helper with the previous and reference
		// values, a tolerance from ImportSettings and an allowed range given by the last two
		// arguments.
		returnData.dateL = currentdata.dateL;
		
		// init temp
		returnData.At1 = ImportHelperClass.checkAndParseDouble("at1", currentdata.At1, previousdata.At1,referencedata.At1, ImportSettings.Tper, 0.0, 100.0);
		// previousdata is the reading already stored, so it is left as it is; the caller passes
		// this corrected reading on as the next previousdata.
		
		returnData.At2 = ImportHelperClass.checkAndParseDouble("at2", currentdata.At2, previousdata.At2,referencedata.At2, ImportSettings.Tper, 0.0, 100.0);
		
		returnData.Pt = ImportHelperClass.checkAndParseDouble("pt", currentdata.Pt, previousdata.Pt,referencedata.Pt, ImportSettings.Tper, 0.0, 100.0);
		
		
		// init RH and VPD
		returnData.RH = ImportHelperClass.checkAndParseDouble("rh", currentdata.RH, previousdata.RH,referencedata.RH, ImportSettings.RHper, 0.0, 100.0);
		
		// VPD is the one field whose allowed range goes below zero, from -10.0 to 10.0.
		returnData.VPD = ImportHelperClass.checkAndParseDouble("vpd", currentdata.VPD, previousdata.VPD,referencedata.VPD, ImportSettings.VPDper, -10.0, 10.0);
		
		
		//init CO2
		returnData.CO2 = ImportHelperClass.checkAndParseInt("co2", currentdata.CO2, previousdata.CO2, referencedata.CO2, ImportSettings.CO2per, 0, 3000);
		
		
		//init PowerWatt
		returnData.powerW = ImportHelperClass.checkAndParseInt("powerw", currentdata.powerW, previousdata.powerW,referencedata.powerW, ImportSettings.powerW , 0, 2000);
				
		//Power percentage
		returnData.PowerP = ImportHelperClass.checkAndParseInt("powerP", currentdata.PowerP, previousdata.PowerP,referencedata.PowerP, ImportSettings.PowerP , 0, 120);
		
		//LampStatus
		returnData.LampStatus = currentdata.LampStatus;
		
		//CO2Status
		returnData.CO2Status = currentdata.CO2Status;
		
		// Limitlow
		returnData.LimitL = ImportHelperClass.checkAndParseInt("limtL", currentdata.LimitL, previousdata.LimitL,referencedata.LimitL, ImportSettings.Limit , 0, 100);
		
		// LimitHigh
		returnData.LimitH = ImportHelperClass.checkAndParseInt("limtH", currentdata.LimitH, previousdata.LimitH,referencedata.LimitH, ImportSettings.Limit , 0, 100);
		
		//LimitS
		returnData.LimitS = ImportHelperClass.checkAndParseInt("limtS", currentdata.LimitS, previousdata.LimitS,referencedata.LimitS, ImportSettings.Limit , 0, 100);

		// The setpoint uses the CO2 tolerance and the same 0–3000 range as the CO2 reading.
		returnData.CO2Setpoint = ImportHelperClass.checkAndParseInt("Co2set", currentdata.CO2Setpoint, previousdata.CO2Setpoint, referencedata.CO2Setpoint, ImportSettings.CO2per, 0, 3000);
		
		return returnData;
	}
	
	
	
	

	/**
	 * Writes the last import's records and metadata as one dataset. It relies on the fields set by
	 * a finished worker run; before any run the list is null and both dates are 0.
	 */
	public void pushImportedDataIntoDatabase(final String projectname, final String datasetname, final String description) {
		
		// The current time in milliseconds becomes the dataset ID, shared by the index entry and
		// the data entry so the two can be matched.
		final long dataSetID = System.currentTimeMillis();
		
		final Dataset_IndexHolder indexdataholder = new Dataset_IndexHolder();
		indexdataholder.set_ds_dataID(dataSetID);
		indexdataholder.set_ds_projectName(projectname);
		indexdataholder.set_ds_datasetName(datasetname);
		indexdataholder.set_ds_startDate(currentImportedDataset_startDateLong);
		indexdataholder.set_ds_stopDate(currentImportedDataset_stopDateLong);
		indexdataholder.set_ds_fileName(currentImportedDataset_filename);
		
		final Dataset_Holder datasetholder = new Dataset_Holder();
		datasetholder.set_ds_dataID(dataSetID);
		datasetholder.set_ds_projectName(projectname);
		datasetholder.set_ds_datasetName(datasetname);
		datasetholder.set_ds_startDate(currentImportedDataset_startDateLong);
		datasetholder.set_ds_stopDate(currentImportedDataset_stopDateLong);
		datasetholder.set_ds_fileName(currentImportedDataset_filename);

		// The data holder receives the shared list itself, the same one that a later import clears
		// and refills.
		datasetholder.set_ds_dataset(currentImportedDataset_tickdataArrayList);
		
		/*
		 * ADD data
		 */
		final boolean status = dbengine.addData(indexdataholder, datasetholder);
		// The outcome is only reported to the user; the stored fields remain in place either way.
		if (status == false ) {
			// error
			CommonUtilities.errorHandler("Importing data failed");
		}
		else {
			// succes
			CommonUtilities.infoHandler(datasetname+" succesfully imported");
		}
		
		// The tree is refreshed whether or not the insert succeeded.
		if (dbwindow != null) {
			dbwindow.refreshTree(projectname, datasetname);
		}
	}
	
	/**
	 * Delegates entirely to the database engine; no import state is consulted.
	 */
	public boolean validateForImport(String projectname , String datasetname) {
		return dbengine.validateForImport(projectname, datasetname);
	}
}
