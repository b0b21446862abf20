package text;

/**
 * String helpers.
 */
public final class Strings {

    private Strings() {
    }

    /** Joins the two parts; a null part reads as "null", as in string concatenation. */
    public static String concat(String first, String second) {
        // Both parts null give "nullnull", never a null result.
        return first + second;
    }
}
