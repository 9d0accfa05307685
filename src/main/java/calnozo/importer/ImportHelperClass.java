/*
 * Static helpers for decoding a logger's raw bytes into numbers and for repairing readings that
 * jump too far. The byte helpers read signed little-endian 16-bit values. The check helpers
 * compare a reading with a neighbour or a reference by a relative percentage, then keep it, fall
 * back to the previous value, or average the neighbours. The fetch and set helpers reach one
 * Dataset field by an ImportEngine id, so a single loop can check any series of a list.
 */
package calnozo.importer;

import calnozo.database.Dataset;
import calnozo.main.Start;

import java.util.ArrayList;

/**
 * Decoding and checking of the values in a logger file.
 */
public class ImportHelperClass {

    /**
     * A 16-bit signed little-endian number, low byte first, divided by divisor: 0xEA,0x00 over 10 gives 23.4.
     */
    public static double convertTwoBytesToDoubleAndDivide(byte low, byte high, double divisor) {
        // The int result is divided as a double, so fractions are kept.
        return convertTwoBytesToInt(low, high) / divisor;
    }

    /**
     * A 16-bit signed little-endian number, low byte first: 0xB0,0x04 gives 1200, 0xF1,0xFF gives -15.
     */
    public static int convertTwoBytesToInt(byte low, byte high) {
        // The 0xFF mask stops the low byte's sign from filling the upper bits: unmasked, 0xF1,0x00
        // would give -15 instead of 241. The cast to short keeps 16 bits, so a high byte of 0xFF
        // makes the value negative.
        return (short) ((high << 8) | (low & 0xFF));
    }

    /**
     * True when value lies within percentage % of ref, bounds included.
     */
    public static boolean isValidPercDouble(double ref, double value, double percentage) {
        // The tolerance is relative to the reference: with ref 20 and 20%, it is 4, so values from
        // 16 to 24 pass. With ref 0, only an exact 0 passes. Taking the absolute value of a
        // negative ref keeps the tolerance positive.
        return Math.abs(value - ref) <= Math.abs(ref) * percentage / 100.0;
    }

    /**
     * Widening int to double is exact, so the int check gives the same answer as the double one.
     */
    public static boolean isValidPercInt(int ref, int value, double percentage) {
        return isValidPercDouble(ref, value, percentage);
    }

    /**
     * Keeps current when it lies in [min, max] and is valid against the previous or the reference reading,
     * otherwise gives the previous one.
     */
    public static double checkAndParseDouble(String name, double current, double previous, double reference, double percentage, double min, double max) {
        // Both the range and a percentage test must hold. With previous 20, reference 25 and 20%,
        // a current of 29 fails against 20 (tolerance 4) but passes against 25 (tolerance 5), so
        // it is kept. A current of 31 fails both, and 20 is returned.
        if (current >= min && current <= max
                && (isValidPercDouble(previous, current, percentage) || isValidPercDouble(reference, current, percentage))) {
            return current;
        }
        // Each replacement is logged at info level with the name, the rejected value and the value
        // used.
        Start.logger.info("import " + name + ": " + current + " replaced by " + previous);
        return previous;
    }

    public static int checkAndParseInt(String name, int current, int previous, int reference, double percentage, int min, int max) {
        // The result is always either current or previous, both ints widened exactly, so casting
        // back loses nothing.
        return (int) checkAndParseDouble(name, current, previous, reference, percentage, min, max);
    }

    /**
     * A lone spike, valid against neither neighbour, becomes the mean of the two.
     */
    public static double checkPercDouble(double before, double value, double after, double percentage) {
        if (isValidPercDouble(before, value, percentage) || isValidPercDouble(after, value, percentage)) {
            return value;
        }
        // With before 20, value 35, after 22 and 20%, 35 is outside both 16..24 and 17.6..26.4, so
        // 21 is returned.
        return (before + after) / 2.0;
    }

    public static int checkPercInt(int before, int value, int after, double percentage) {
        if (isValidPercInt(before, value, percentage) || isValidPercInt(after, value, percentage)) {
            return value;
        }
        // Integer division truncates: before 400 and after 405 give 402.
        return (before + after) / 2;
    }

    /**
     * Reads the field that the ImportEngine id names from the reading at index.
     */
    public static double fetchValueOutOfArrayDBL(int index, int id, ArrayList<Dataset> list) {
        // An index outside the list throws IndexOutOfBoundsException from list.get.
        Dataset ds = list.get(index);
        switch (id) {
            case ImportEngine.id_ta1: return ds.At1;
            case ImportEngine.id_ta2: return ds.At2;
            case ImportEngine.id_tp: return ds.Pt;
            case ImportEngine.id_rh: return ds.RH;
            case ImportEngine.id_vpd: return ds.VPD;
            // Ids of int fields are rejected here; use fetchValueOutOfArrayINT for those.
            default: throw new IllegalArgumentException("no double field: " + id);
        }
    }

    public static void setValueOutOfArrayDBL(int index, int id, double value, ArrayList<Dataset> list) {
        // The Dataset object held in the list is changed in place; the list itself is not
        // modified.
        Dataset ds = list.get(index);
        switch (id) {
            case ImportEngine.id_ta1: ds.At1 = value; break;
            case ImportEngine.id_ta2: ds.At2 = value; break;
            case ImportEngine.id_tp: ds.Pt = value; break;
            case ImportEngine.id_rh: ds.RH = value; break;
            case ImportEngine.id_vpd: ds.VPD = value; break;
            default: throw new IllegalArgumentException("no double field: " + id);
        }
    }

    public static int fetchValueOutOfArrayINT(int index, int id, ArrayList<Dataset> list) {
        Dataset ds = list.get(index);
        switch (id) {
            case ImportEngine.id_co2: return ds.CO2;
            case ImportEngine.id_powerw: return ds.powerW;
            case ImportEngine.id_powerp: return ds.PowerP;
            case ImportEngine.id_limitl: return ds.LimitL;
            case ImportEngine.id_limith: return ds.LimitH;
            case ImportEngine.id_limits: return ds.LimitS;
            case ImportEngine.id_setpointco2: return ds.CO2Setpoint;
            default: throw new IllegalArgumentException("no int field: " + id);
        }
    }

    public static void setValueOutOfArrayINT(int index, int id, int value, ArrayList<Dataset> list) {
        Dataset ds = list.get(index);
        switch (id) {
            case ImportEngine.id_co2: ds.CO2 = value; break;
            case ImportEngine.id_powerw: ds.powerW = value; break;
            case ImportEngine.id_powerp: ds.PowerP = value; break;
            case ImportEngine.id_limitl: ds.LimitL = value; break;
            case ImportEngine.id_limith: ds.LimitH = value; break;
            case ImportEngine.id_limits: ds.LimitS = value; break;
            case ImportEngine.id_setpointco2: ds.CO2Setpoint = value; break;
            default: throw new IllegalArgumentException("no int field: " + id);
        }
    }
}
