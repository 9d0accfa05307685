/*
 * Writes every record from a Dataset_Holder to a file the user picks, either as a packed binary
 * record file with a fixed 45-byte header or as a delimited text table with a header row. Creating
 * the engine opens an ExportDialog. The dialog calls saveButtonPressed, which fixes the file name
 * from the format choice, confirms any overwrite and calls exportData. exportData primes the
 * dialog's progress bar and starts one of the two writers, each of which builds the whole output
 * in memory on a new thread and writes it in one step. The volatile exportCanRun flag, cleared by
 * stopExporting, is checked before each record, and the file is still written with the records
 * built before the stop.
 */
package calnozo.exporter;

import calnozo.common.CommonUtilities;
import calnozo.database.Dataset;
import calnozo.database.Dataset_Holder;
import calnozo.main.DatabaseWindow;
import calnozo.main.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ExportEngine {

    private final DatabaseWindow parrentWindow;
    private final Dataset_Holder selectedDataHolder;

    /**
     * Opening the dialog is part of construction, so creating an engine is enough to show the
     * export window; there is no separate start call.
     */
    public ExportEngine(DatabaseWindow window, Dataset_Holder dataHolder) {
        parrentWindow = window;
        selectedDataHolder = dataHolder;
        openExportDialogWindow();
    }

    /**
     * At most one dialog is held; it is null before the constructor opens it and after
     * closeExportDialogWindow.
     */
    private ExportDialog exportdialog = null;

    /**
     * Disposes any earlier dialog first, so repeated calls never leave two export windows open for
     * this engine.
     */
    public void openExportDialogWindow() {
        closeExportDialogWindow();
        exportdialog = new ExportDialog(this, selectedDataHolder);
        exportdialog.setVisible(true);
    }

    public void closeExportDialogWindow() {
        if (exportdialog != null) {
            exportdialog.dispose();
            exportdialog = null;
        }
    }

    public void close() {
        closeExportDialogWindow();
    }

    /**
     * Called from the dialog; a cancelled chooser does nothing. The extension is forced from the
     * format choice: in binary mode 'log.dat' and 'log' both become 'log.DAT', and in text mode
     * 'log.cvs' becomes 'log.CVS'. Only a trailing .dat/.DAT or .cvs/.CVS is stripped, so
     * 'log.txt' becomes 'log.txt.CVS' and 'log.Dat' becomes 'log.Dat.DAT'.
     */
    void saveButtonPressed() {
        JFileChooser fileChooser = new JFileChooser();

        int returnValue = fileChooser.showSaveDialog(null);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            //we need to check if file exist, if so ask if it shall be overwritten or not
            String filetoexporttoStr;
            if (exportdialog.mustIExportOrginalFormat()) {
                String tmppath = selectedFile.getPath();
                tmppath = tmppath.replaceAll("\\.dat$", "");
                tmppath = tmppath.replaceAll("\\.DAT$", "");
                filetoexporttoStr = tmppath + ".DAT";
            } else {
                String tmppath = selectedFile.getPath();
                tmppath = tmppath.replaceAll("\\.cvs$", "");
                tmppath = tmppath.replaceAll("\\.CVS$", "");
                filetoexporttoStr = tmppath + ".CVS";
            }
            File filetoexportto = new File(filetoexporttoStr);
            // The check uses the rewritten name rather than the chooser's, so the prompt names the
            // file that will really be written.
            if (filetoexportto.exists()) {
                //ask if it shall be overwritten
                int response = JOptionPane.showConfirmDialog(null, "Really overwrite file??\n" + filetoexportto.getName(), "Overwrite?", JOptionPane.OK_CANCEL_OPTION);
                if (response != JOptionPane.OK_OPTION) {
                    return;
                }
                // Deletes the old file before writing; control reaches exportData whether or not
                // this step succeeded.
                try {
                    filetoexportto.delete();
                } catch (Exception e2) {
                    CommonUtilities.errorHandler("Error removing old file. Maby it is write protected?\nExport failed, please try again");
                }
            }
            // exportData only starts the writer thread, so this catch sees setup errors; write
            // errors are reported inside the thread.
            try {
                exportData(filetoexportto);
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtilities.errorHandler("Error exporting file");
            }
        }
    }

    /**
     * Header buffer reused by every createIdent call; it is refilled each time and the same array
     * object is returned.
     */
    private final byte[] buf = new byte[45];

    /**
     * Builds the 45-byte header: the 15-character ident at bytes 0 to 14, spaces through byte 42,
     * then ';' at 43 and '\n' at 44.
     */
    private byte[] createIdent() {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) ' ';
        }
        //and now the ident string
        String ident = "Exportfile v0.9";
        for (int i = 0; i < ident.length(); i++) {
            buf[i] = (byte) ident.charAt(i);
        }
        //send ; and new line
        buf[43] = (byte) ';';
        buf[44] = (byte) '\n';
        return buf;
    }

    /**
     * Volatile because stopExporting runs on the caller's thread while the writer thread reads the
     * flag before each record.
     */
    private volatile boolean exportCanRun = true;

    /**
     * A null destination or null record list ends with an error before any thread starts. The flag
     * is set back to true so an earlier stop does not cancel this run. Nothing is written when the
     * dialog is null, because the format choice and progress bar come from it.
     */
    private void exportData(File filetoexportto) {
        if (filetoexportto == null) {
            Util.errorHandler("Error in exporting, no destination selected to write to.");
            return;
        }
        this.exportCanRun = true;
        ArrayList<Dataset> ds_dataset = this.selectedDataHolder.get_ds_dataset();
        if (ds_dataset == null) {
            Util.errorHandler("Error in exporting, can't get data out of DB.");
            return;
        }
        //start progress bar in dialog
        if (exportdialog != null) {
            exportdialog.initProgressbar(ds_dataset.size());
            exportdialog.exportStarted();
            if (exportdialog.mustIExportOrginalFormat()) {
                do_export_orginalFormat(ds_dataset, filetoexportto);
            } else {
                do_export_CVSFormat(ds_dataset, filetoexportto);
            }
        }
    }

    /**
     * A complete record is 45 bytes, the same length as the header: 7 timestamp bytes, then
     * comma-separated two-byte values for At1, At2, Pt and RH in tenths, VPD in hundredths, CO2
     * and powerW, then single bytes PowerP, LampStatus, CO2Status, LimitL, LimitH, LimitS, a
     * two-byte CO2Setpoint, and ';' plus '\n'.
     */
    private void do_export_orginalFormat(ArrayList<Dataset> ds_dataset, File filetoexportto) {
        //Now we are close to creating the serial data string to export to file
        //this string will contain all data from DB
        //we do not know the size so it is better we dont use a normal string
        ArrayList<Byte> datatosave = new ArrayList<>(1000);
        //first signature ident
        byte[] ident = this.createIdent();
        for (int indent_index = 0; indent_index < ident.length; indent_index++) {
            datatosave.add(ident[indent_index]);
        }
        // Per-record work runs off the dialog's event thread so the dialog can redraw progress and
        // accept a stop meanwhile.
        Thread thread = new Thread(() -> {

            //then lopp all dataset entrys)
            for (int datasetIndex = 0; datasetIndex < ds_dataset.size(); datasetIndex++) {
                if (!exportCanRun) {
                    break;
                }
                // An exception ends work on this record only; the loop goes on with the next
                // index.
                try {
                    //first update graphics
                    exportdialog.updateProgressbar(datasetIndex);
                    Dataset dataset = ds_dataset.get(datasetIndex);
                    //do conversion
                    //date time (return 7 bytes)
                    byte[] timestamp = getByteTimeDate(dataset.dateL);
                    //lets create the string to store
                    for (int i = 0; i < 7; i++) {
                        datatosave.add(timestamp[i]);
                    }
                    datatosave.add((byte) ',');
                    // Example: At1 of 23.47 becomes 234, stored as bytes 0xEA, 0x00.
                    byte[] at1 = getByteTwobytesRes10(dataset.At1);
                    for (int i = 0; i < 2; i++) {
                        datatosave.add(at1[i]);
                    }
                    datatosave.add((byte) ',');
                    byte[] at2 = getByteTwobytesRes10(dataset.At2);
                    for (int i = 0; i < 2; i++) {
                        datatosave.add(at2[i]);
                    }
                    datatosave.add((byte) ',');
                    byte[] pt = getByteTwobytesRes10(dataset.Pt);
                    for (int i = 0; i < 2; i++) {
                        datatosave.add(pt[i]);
                    }
                    datatosave.add((byte) ',');
                    byte[] rh = getByteTwobytesRes10(dataset.RH);
                    for (int i = 0; i < 2; i++) {
                        datatosave.add(rh[i]);
                    }
                    datatosave.add((byte) ',');
                    // the logger writes VPD in hundredths; rounded, so the value read back does not drift
                    byte[] vpd = getByteTwobytesInt((int) Math.round(dataset.VPD * 100));
                    for (int i = 0; i < 2; i++) {
                        datatosave.add(vpd[i]);
                    }
                    datatosave.add((byte) ',');
                    byte[] co2 = getByteTwobytesInt(dataset.CO2);
                    for (int i = 0; i < 2; i++) {
                        datatosave.add(co2[i]);
                    }
                    datatosave.add((byte) ',');
                    byte[] powerW = getByteTwobytesInt(dataset.powerW);
                    for (int i = 0; i < 2; i++) {
                        datatosave.add(powerW[i]);
                    }
                    datatosave.add((byte) ',');
                    // Single-byte fields keep only the low 8 bits of each int value.
                    datatosave.add((byte) dataset.PowerP);
                    datatosave.add((byte) ',');
                    datatosave.add((byte) dataset.LampStatus);
                    datatosave.add((byte) ',');
                    datatosave.add((byte) dataset.CO2Status);
                    datatosave.add((byte) ',');
                    datatosave.add((byte) dataset.LimitL);
                    datatosave.add((byte) ',');
                    datatosave.add((byte) dataset.LimitH);
                    datatosave.add((byte) ',');
                    datatosave.add((byte) dataset.LimitS);
                    datatosave.add((byte) ',');
                    byte[] cO2Setpoint = getByteTwobytesInt(dataset.CO2Setpoint);
                    for (int i = 0; i < 2; i++) {
                        datatosave.add(cO2Setpoint[i]);
                    }
                    datatosave.add((byte) ';');
                    datatosave.add((byte) '\n');
                } catch (Exception e) {
                    //ignore entry
                }
            }
            //finally see if we can save file
            try {
                // Unboxed into a plain array because Files.write takes byte[]; with no options it
                // creates the file or truncates an existing one.
                byte[] arrayToStore = new byte[datatosave.size()];
                for (int i = 0; i < datatosave.size(); i++) {
                    arrayToStore[i] = datatosave.get(i);
                }
                Path path = filetoexportto.toPath();
                Files.write(path, arrayToStore);
                // The dialog is disposed only on success; after a failed write it stays open.
                Util.infoHandler("Export succesfull\n\n" + path.getFileName());
                if (exportdialog != null) {
                    exportdialog.dispose();
                }
            } catch (Exception e) {
                Util.errorHandler("Export failed");
            }
        });
        thread.start();
    }

    /**
     * Starts as ';' and keeps its previous value when the dialog returns text other than the three
     * known choices.
     */
    private String delimiter = ";";

    /**
     * Maps the dialog's choice to the separator, matching case-insensitively, so 'tab' also gives
     * a tab character. If reading the choice throws, only a trace is printed and the old delimiter
     * stays.
     */
    private void updateDelimiter() {
        try {
            String delimiter_cb_value = exportdialog.get_delimiter_cb_value();
            if (delimiter_cb_value.equalsIgnoreCase(";")) {
                delimiter = ";";
            } else if (delimiter_cb_value.equalsIgnoreCase("TAB")) {
                delimiter = "\t";
            } else if (delimiter_cb_value.equalsIgnoreCase(",")) {
                delimiter = ",";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //this function export to CVS file
    //Date;Time;At1;At2;Pt;RH;VPD;CO2;powerW;PowerP;LampSatus;CO2Status;LimitL;LimitH;LimitS;CO2Setpoint;

    private void do_export_CVSFormat(ArrayList<Dataset> ds_dataset, File filetoexportto) {

        // Must run before the format symbols are picked below, since that choice depends on the
        // delimiter.
        updateDelimiter();
        //we need to conver to human readble values and save to a regular file
        //but in order to do this we need to know what the user have selected
        //Date;Time;At1;At2;Pt;RH;VPD;CO2;powerW;PowerP;LampSatus;CO2Status;LimitL;LimitH;LimitS;CO2Setpoint;
        //we just starting to create the string to build the file
        String pattern = "###0.0";
        // Temperatures, pressure and RH are written with one decimal, and VPD with three. For
        // example, 23.456 is written as "23.5" and VPD 1.23456 as "1.235". With the ',' delimiter
        // the decimal separator is always '.', so a decimal comma cannot split a field.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(",".equals(delimiter) ? Locale.ROOT : Locale.getDefault(Locale.Category.FORMAT));
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
        String pattern3 = "###0.000";
        DecimalFormat decimalFormat3 = new DecimalFormat(pattern3, symbols);
        // The whole file is built in memory; nothing reaches the disk until the loop ends or is
        // stopped.
        StringBuilder datatosave = new StringBuilder();
        Thread thread = new Thread(() -> {
            //first we must create the header(first) line
            //Date;Time;At1;At2;Pt;RH;VPD;CO2;powerW;PowerP;LampSatus;CO2Status;LimitL;LimitH;LimitS;CO2Setpoint;
            StringBuilder headerline = new StringBuilder();
            headerline.append("date").append(delimiter);
            headerline.append("time").append(delimiter);
            headerline.append("At1").append(delimiter);
            headerline.append("At2").append(delimiter);
            headerline.append("Pt").append(delimiter);
            headerline.append("RH").append(delimiter);
            headerline.append("VPD").append(delimiter);
            headerline.append("CO2").append(delimiter);
            headerline.append("PowerW").append(delimiter);
            headerline.append("PowerP").append(delimiter);
            headerline.append("Lamp status").append(delimiter);
            headerline.append("CO2 status").append(delimiter);
            headerline.append("Limit L").append(delimiter);
            headerline.append("Limit H").append(delimiter);
            headerline.append("Limit S").append(delimiter);
            headerline.append("CO2 setpoint").append("\n");
            datatosave.append(headerline);
            //now we must loop through all data and create same format
            //then lopp all dataset entrys)
            for (int datasetIndex = 0; datasetIndex < ds_dataset.size(); datasetIndex++) {
                if (!exportCanRun) {
                    break;
                }
                try {
                    // The progress bar gets the zero-based index of the record about to be
                    // written, from 0 up to size minus one.
                    exportdialog.updateProgressbar(datasetIndex);
                    StringBuilder line = new StringBuilder();
                    Dataset dataset = ds_dataset.get(datasetIndex);
                    //create the line
                    line.append(getStringDate(dataset.dateL)).append(delimiter);
                    line.append(getStringTime(dataset.dateL)).append(delimiter);
                    line.append(decimalFormat.format(dataset.At1)).append(delimiter);
                    line.append(decimalFormat.format(dataset.At2)).append(delimiter);
                    line.append(decimalFormat.format(dataset.Pt)).append(delimiter);
                    line.append(decimalFormat.format(dataset.RH)).append(delimiter);
                    line.append(decimalFormat3.format(dataset.VPD)).append(delimiter);
                    line.append(Integer.toString(dataset.CO2)).append(delimiter);
                    line.append(Integer.toString(dataset.powerW)).append(delimiter);
                    line.append(Integer.toString(dataset.PowerP)).append(delimiter);
                    line.append(Character.toString((char) dataset.LampStatus)).append(delimiter);
                    line.append(Character.toString((char) dataset.CO2Status)).append(delimiter);
                    line.append(Integer.toString(dataset.LimitL)).append(delimiter);
                    line.append(Integer.toString(dataset.LimitH)).append(delimiter);
                    line.append(Integer.toString(dataset.LimitS)).append(delimiter);
                    line.append(Integer.toString(dataset.CO2Setpoint)).append("\n");
                    datatosave.append(line);
                } catch (Exception e) {
                    //ignore entry
                }
            }
            //finally see if we can save file
            try {
                // FileOutputStream replaces any existing content, and the text is encoded as
                // UTF-8. The try-with-resources closes the writer even when append throws, and the
                // outer catch then reports the failure.
                try (Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filetoexportto), "UTF8"))) {
                    out.append(datatosave);
                    out.flush();
                }
                Util.infoHandler("Export succesfull\n\n" + filetoexportto.getName());
                System.out.println("Export succesfull: " + filetoexportto.getAbsolutePath());
                if (exportdialog != null) {
                    exportdialog.dispose();
                }
            } catch (Exception e) {
                Util.errorHandler("Export failed");
            }

        });
        thread.start();
    }
    //useful date formats
    private final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy HHmmss");

    /**
     * Formats the time, then parses the digit pairs at 0-1, 2-3, 4-5 and 7-8, 9-10, 11-12 as day,
     * month, year, hour, minute and second. Each pair becomes one numeric byte, and the space at
     * index 6 becomes ',' at byte 3.
     */
    private byte[] getByteTimeDate(long time) {
        byte[] tmpBuf = new byte[7];
        String timestampStr = sdf.format(new Date(time));
        tmpBuf[0] = (byte) Integer.parseInt(timestampStr.substring(0, 2));
        tmpBuf[1] = (byte) Integer.parseInt(timestampStr.substring(2, 4));
        tmpBuf[2] = (byte) Integer.parseInt(timestampStr.substring(4, 6));
        tmpBuf[3] = (byte) ',';
        tmpBuf[4] = (byte) Integer.parseInt(timestampStr.substring(7, 9));
        tmpBuf[5] = (byte) Integer.parseInt(timestampStr.substring(9, 11));
        tmpBuf[6] = (byte) Integer.parseInt(timestampStr.substring(11, 13));
        return tmpBuf;
    }
    private final SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yy HH:mm:ss");

    /**
     * The sdf2 output is always 17 characters; characters 9 to 16 hold HH:mm:ss, and the space at
     * 8 is dropped.
     */
    private String getStringTime(long time) {
        //this function is used when saving to CVS file
        String timestampStr = sdf2.format(new Date(time));
        return timestampStr.substring(9, 17);
    }

    /**
     * Characters 0 to 7 of the same 17-character string hold dd-MM-yy.
     */
    private String getStringDate(long time) {
        //this function is used when saving to CVS file
        String timestampStr = sdf2.format(new Date(time));
        return timestampStr.substring(0, 8);
    }

    /**
     * Scales by 10 and truncates toward zero, so 23.47 gives 234 and -1.25 gives -12, then stores
     * the low byte first. Only -3276.8 to 3276.7 survive the 16-bit range intact; higher bits are
     * dropped.
     */
    private byte[] getByteTwobytesRes10(double f) {
        byte[] tmpBuf = new byte[2];
        //needed to do a multiplikation befor trunkated to int and later save as int
        int i = (int) (f * 10);
        tmpBuf[0] = (byte) (i);
        tmpBuf[1] = (byte) (i >> 8);
        return tmpBuf;
    }

    /**
     * Little-endian 16-bit value: 1000 gives bytes 0xE8, 0x03. Bits above the low 16 are dropped.
     */
    private byte[] getByteTwobytesInt(int i) {
        byte[] tmpBuf = new byte[2];
        tmpBuf[0] = (byte) (i);
        tmpBuf[1] = (byte) (i >> 8);
        return tmpBuf;
    }

    /**
     * The message is shown right away, before the worker has reached its next flag check.
     */
    public void stopExporting() {
        this.exportCanRun = false;
        Util.infoHandler("Exporting stopped by user");
    }
}
