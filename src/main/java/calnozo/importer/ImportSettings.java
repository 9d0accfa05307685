package calnozo.importer;

/**
 * How far, in percent, a reading may move from the one before it and still count as valid.
 */
public class ImportSettings {
    /**
     * These are public and not final, so any code can change them while the program runs. 20 means
     * ±20 %.
     */
    public static double Tper = 20.0;
    public static double RHper = 20.0;
    public static double VPDper = 50.0;
    public static double CO2per = 30.0;
    public static double powerW = 50.0;
    public static double PowerP = 50.0;
    public static double Limit = 20.0;
}
