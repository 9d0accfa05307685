package calnozo.main;

import calnozo.common.CommonUtilities;

/**
 * Older names of the common helpers, used by the graph and export code.
 */
public class Util {

    public static void errorHandler(String text) {
        CommonUtilities.errorHandler(text);
    }

    public static void infoHandler(String text) {
        CommonUtilities.infoHandler(text);
    }

    /**
     * Cuts a millisecond time to a whole second, in milliseconds: 1700000012345 gives 1700000012000.
     */
    public static long setAEpochTimeInseconds(long time) {
        // Truncates toward zero, so a negative time moves up: -1500 gives -1000.
        return time / 1000 * 1000;
    }
}
