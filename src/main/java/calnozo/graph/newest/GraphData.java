/*
 * Copies the rows of a Dataset_Holder into one ArrayList per measured column, so graphs can read
 * one series by index, and adds a derived dew-point series. The constructor copies the header
 * fields, sizes each list to the row count, fills the column lists in setDataIntoArrays and then
 * calls calcDataToBeCalced, which reads At1 and RH back from the filled lists. After construction
 * all sixteen lists have the same length, and index i in any of them refers to the same row. The
 * getters hand out the live lists, not copies.
 */
package calnozo.graph.newest;

import calnozo.common.Calculations;
import calnozo.database.Dataset;
import calnozo.database.Dataset_Holder;

import java.util.ArrayList;

public class GraphData {
    
    
    // basic dataset info
    private final String ds_projectName;
    private final String ds_datasetName;
    private final long ds_startDate;
    private final long ds_stopDate;
    // the unique id in the table
    private final long ds_dataID;
    
    
    
    // data in datasets
    private final ArrayList<Long> dateL_list; // Unix time
    private final ArrayList<Double> At1_list; // AmpTemperature 1
    private final ArrayList<Double> At2_list; // AmpTemperature 2
    private final ArrayList<Double> Pt_list;
    private final ArrayList<Double> RH_list; // Relative humidity %
    private final ArrayList<Double> VPD_list; // vapor pressure difference kPa
    private final ArrayList<Integer> CO2_list;
    private final ArrayList<Integer> powerW_list; // power in Watt
    private final ArrayList<Integer> PowerP_list; // power in percentage.
    private final ArrayList<Integer> LampStatus_list; // lamp status
    private final ArrayList<Integer> CO2Status_list; // co2 dosage status
    private final ArrayList<Integer> LimitL_list; // low temperature limit
    private final ArrayList<Integer> LimitH_list; // high temperature limit
    private final ArrayList<Integer> LimitS_list; // shutdown limit temp
    private final ArrayList<Integer> CO2Setpoint_list; // co2 dosing setpoint
    
    // calculated from incoming data
    private final ArrayList<Double> DewpointCalced_list; // Calculated dewpoint
    
    
    
    /**
     * With an empty dataset both loops run zero times, so every list stays empty and no exception
     * is thrown.
     */
    public GraphData(Dataset_Holder dbh) {
        
        // find out how big the arrays must be
        int lengthOfArrayList = dbh.get_ds_dataset().size();
        
        // transfer from one container to another.
        
        ds_projectName = dbh.get_ds_projectName();
        ds_datasetName = dbh.get_ds_datasetName();
        ds_startDate = dbh.get_ds_startDate();
        ds_stopDate = dbh.get_ds_stopDate();
        ds_dataID = dbh.get_ds_dataID();
        
        
        // create containers with initial capacity of the dataset size
        dateL_list = new ArrayList<>(lengthOfArrayList);
        At1_list = new ArrayList<>(lengthOfArrayList);
        At2_list = new ArrayList<>(lengthOfArrayList);
        Pt_list = new ArrayList<>(lengthOfArrayList);
        RH_list = new ArrayList<>(lengthOfArrayList);
        VPD_list = new ArrayList<>(lengthOfArrayList);
        CO2_list = new ArrayList<>(lengthOfArrayList);
        powerW_list = new ArrayList<>(lengthOfArrayList);
        PowerP_list = new ArrayList<>(lengthOfArrayList);
        LampStatus_list = new ArrayList<>(lengthOfArrayList);
        CO2Status_list = new ArrayList<>(lengthOfArrayList);
        LimitL_list = new ArrayList<>(lengthOfArrayList);
        LimitH_list = new ArrayList<>(lengthOfArrayList);
        LimitS_list = new ArrayList<>(lengthOfArrayList);
        CO2Setpoint_list = new ArrayList<>(lengthOfArrayList);
        DewpointCalced_list = new ArrayList<>(lengthOfArrayList);
        
        // Has to run before calcDataToBeCalced, which reads At1_list and RH_list by index; in the
        // reverse order, any non-empty dataset would make At1_list.get(0) throw
        // IndexOutOfBoundsException.
        setDataIntoArrays(dbh,lengthOfArrayList);
        
        
        // now add calculated data to arrays
        calcDataToBeCalced(lengthOfArrayList);
        
        
    }
    
    /**
     * set dataset data into arrays.
     * @param dbh
     * @param lengthOfArrayList 
     */
    private void setDataIntoArrays(Dataset_Holder dbh,int lengthOfArrayList){
        // Start time for the timing line printed to standard output; the timing has no effect on
        // the data.
        long s = System.currentTimeMillis();
        for (int index = 0; index < lengthOfArrayList; index++){
            // One shared index for all lists keeps each column entry at the same position as its
            // row in the holder's dataset list.
            Dataset ds = dbh.get_ds_dataset().get(index);  // get dataset
            dateL_list.add(ds.dateL); // add content into array
            At1_list.add(ds.At1);
            At2_list.add(ds.At2);
            Pt_list.add(ds.Pt);
            RH_list.add(ds.RH);
            VPD_list.add(ds.VPD);
            CO2_list.add(ds.CO2);
            powerW_list.add(ds.powerW);
            PowerP_list.add(ds.PowerP);
            LampStatus_list.add(ds.LampStatus);
            CO2Status_list.add(ds.CO2Status);
            LimitL_list.add(ds.LimitL);
            LimitH_list.add(ds.LimitH);
            LimitS_list.add(ds.LimitS);
            CO2Setpoint_list.add(ds.CO2Setpoint);
        }
        System.out.println("Moved to array in: "+(System.currentTimeMillis()-s)+" mS");
    }
    
    
    
    
    /**
     * only add here if it have to be calculate. Fx Dewpoint
     * @param lengthOfArrayList 
     */
    private void calcDataToBeCalced(int lengthOfArrayList){
        long s = System.currentTimeMillis();
        // Produces exactly one dew point per row, so DewpointCalced_list ends with the same length
        // as the other lists.
        for (int i = 0; i < lengthOfArrayList; i++) {
            double dewp = 0;
            // Uses At1 and RH from the same row; At2 plays no part in the dew point. Unboxing a
            // null entry here would throw NullPointerException.
            double at1 = At1_list.get(i);
            double rh = RH_list.get(i);
            dewp = Calculations.dewPoint(at1, rh);
            DewpointCalced_list.add(dewp);
        }
        
        System.out.println("Calced in: "+(System.currentTimeMillis()-s)+" mS");
    }
    
    
    
    
    public String get_ds_projectName() {
        return ds_projectName;
    }
    
    public String get_ds_datasetName() {
        return ds_datasetName;
    }
    
    public long get_ds_startDate() {
        return ds_startDate;
    }
    
    public long get_ds_stopDate() {
        return ds_stopDate;
    }
    
    public long get_ds_dataID() {
        return ds_dataID;
    }
    
    /**
     * These getters return the internal lists themselves, so a caller that changes one changes
     * what every other user of this GraphData sees.
     */
    public ArrayList<Long> get_dateL() {
        return dateL_list;
    }
    
    public ArrayList<Double> get_At1() {
        return At1_list;
    }
    
    public ArrayList<Double> get_At2() {
        return At2_list;
    }
    
    public ArrayList<Double> get_Pt() {
        return Pt_list;
    }
    
    public ArrayList<Double> get_RH() {
        return RH_list;
    }
    
    public ArrayList<Double> get_VPD() {
        return VPD_list;
    }
    
    public ArrayList<Integer> get_CO2() {
        return CO2_list;
    }
    
    public ArrayList<Integer> get_powerW() {
        return powerW_list;
    }
    
    public ArrayList<Integer> get_PowerP() {
        return PowerP_list;
    }
    
    public ArrayList<Integer> get_LimitL() {
        return LimitL_list;
    }
    
    public ArrayList<Integer> get_LimitH() {
        return LimitH_list;
    }
    
    public ArrayList<Integer> get_LimitS() {
        return LimitS_list;
    }
    
    public ArrayList<Integer> get_LampStatus() {
        return LampStatus_list;
    }
    
    public ArrayList<Integer> get_CO2Status() {
        return CO2Status_list;
    }
    
    public ArrayList<Integer> get_CO2Setpoint() {
        return CO2Setpoint_list;
    }
    
    /**
     * Derived series, aligned index for index with get_At1 and get_RH, from which it was computed.
     */
    public ArrayList<Double> get_Dewpoint_calculated() {
        return DewpointCalced_list;
    }
    
    
}
