package calnozo.importer;

import calnozo.database.Dataset;

/**
 * One decoded record of a logger file, and how many bytes the scan moved on to get past it.
 */
public class DatasetHolder {
    /**
     * No record and no advance until the decoder fills them in.
     */
    public Dataset dataset = null;
    public int indexadder = 0;
}
