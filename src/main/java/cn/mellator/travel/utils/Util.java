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
        return str != null && str.matches("[0-9]+");
    }
}
