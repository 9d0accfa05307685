package calnozo.database;

import java.io.Serializable;

/**
 * Holds all the values of one readout of the datalogger
 */

public class Dataset implements Serializable {

	/**
	 * Time of the readout; every other field defaults to zero until it is filled in.
	 */
	public long dateL = 0;
	public double At1 = 0.0;
	public double At2 = 0.0;
	public double Pt = 0.0;
	public double RH = 0.0;
	public double VPD = 0.0;
	public int CO2 = 0;
	public int powerW = 0;
	public int PowerP = 0;
	public int LampStatus = 0;
	public int CO2Status = 0;
	public int LimitL = 0;
	public int LimitH = 0;
	public int LimitS = 0;
	public int CO2Setpoint = 0;

	public Dataset() {}
	
}// end of class Dataset
