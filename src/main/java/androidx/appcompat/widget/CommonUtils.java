/*
 * Static helpers for Android views, units and toasts, plus a set of mutable static String fields
 * that start as null and hold whatever value was last assigned to them. The helpers keep no state
 * of their own and can be called in any order.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * The app's own small helpers and account URLs (not part of appcompat).
 */
public final class CommonUtils {

    /** Account service URLs, set at app start from the domain name (see CarApplication). */
    public static String qrCodeUrl;
    public static String verificationCodeUrl;
    public static String refreshTokenUrl;
    public static String loginPollingUrl;
    public static String loginUrl;
    public static String userInfoUrl;
    public static String logoutUrl;
    /** Login statistics URL; null where tracking is off (overseas). */
    public static String loginStatisticsUrl;

    /** Parses a decimal int, or returns def when the text is no number. */
    public static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Converts dp to px for the context's display. */
    public static float dpToPx(float dp, Context context) {
        // applyDimension multiplies by the display density for dip units, so on a density of 2.0 a
        // dp of 12 gives 24 px; the result is a float and is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Shows the views. */
    public static void setVisible(View... views) {
        // Views change one by one in argument order, so a null element throws partway and leaves
        // the earlier views already changed.
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Removes the views from the layout. */
    public static void setGone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /** Shows a short toast. */
    public static void showToast(Context context, String text) {
        // Toast.makeText needs a thread with a Looper, which in practice means the main thread.
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Hides the view, keeping its space. */
    public static void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }
}
