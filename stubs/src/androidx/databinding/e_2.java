// Stand-in for the androidx data-binding runtime, which the registry does not serve.
package androidx.databinding;

public final class e_2 {
    public static String a(String text, Object value) {
        return text + value;
    }
}
