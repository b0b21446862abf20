/*
 * Shows or hides any number of views, skipping nulls, and widens a view's touch target by
 * installing a TouchDelegate on its parent.
 */
package com.quamedex.bases.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtil {

    public static void showViews(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    /**
     * Widens the touch area of view by extra pixels on each side, through its parent.
     */
    public static void expandViewTouchDelegate(final View view, final int extra) {
        final View parent = (View) view.getParent();
        // Posting runs the hit-rect read on a later turn of the UI loop, once layout has normally
        // given the view real bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // Negative insets grow the rect: extra 10 turns (0,0,50,50) into (-10,-10,60,60).
                bounds.inset(-extra, -extra);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
