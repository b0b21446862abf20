package cn.mellator.travel.utils;

/**
 * 通用工具
 */
public final class Util {

    private Util() {
    }

    /**
     * True when str is one or more ASCII digits.
     */
    public static boolean isNumeric(String str) {
        // Null, empty, signs, decimal points and non-ASCII digits all give false.
        return str != null && str.matches("[0-9]+");
    }

    /**
     * The value rounded half-up to two decimals, e.g. 1.005 gives "1.01".
     */
    public static String formatDouble2(double value) {
        // String.valueOf keeps the short decimal form, so 1.005 rounds up instead of using the
        // binary value just below it.
        return new java.math.BigDecimal(String.valueOf(value)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
