/*
 * Appends an int's decimal form to a string.
 */
package app.crash2;

public final class StrUtil {
    public static String appendInt(String str1, int i) {
        return new StringBuilder(str1).append(i).toString();
    }
}
