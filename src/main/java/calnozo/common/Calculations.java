package calnozo.common;

public class Calculations {

    /**
     * Dew point in °C by the Magnus formula, from the temperature in °C and the relative humidity in %.
     */
    public static double dewPoint(double temperature, double relativeHumidity) {
        final double a = 17.62;
        final double b = 243.12;
        // relativeHumidity must be above 0, since the logarithm of 0 is negative infinity.
        double gamma = Math.log(relativeHumidity / 100.0) + a * temperature / (b + temperature);
        // At 20 °C and 50 % gamma is about 0.646, giving about 9.3 °C.
        return b * gamma / (a - gamma);
    }
}
