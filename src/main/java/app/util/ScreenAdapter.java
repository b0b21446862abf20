/*
 * Scales layout pixel values from a fixed design canvas to the real screen. initScreen records the
 * screen size, picks the canvas from orientation and aspect ratio, and clears the cached scales.
 * The scale getters then lazily store screen/design ratios in static fields, and the scale methods
 * multiply values and round half-up. applyAutoFit applies this to the margins and fixed sizes of
 * AutoFittable views. All state is static and shared. Until initScreen has run, the screen size is
 * 0, so positive sizes scale to 0.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.log.LogUtils;

import com.quamedex.user.R;

import java.math.BigDecimal;

public final class ScreenAdapter {
    /**
     * These are the default canvas values; initScreen replaces them on each call.
     */
    public static float designWidth = 1024;
    public static float designHeight = 600;

    /**
     * A scale of 0 means not yet computed. The getters fill it in, and initScreen resets it.
     */
    public static float widthScale;
    public static float heightScale;
    public static float currentScale;
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Volatile so the double-checked locking in getInstance does not expose a half-built instance.
     */
    public static volatile ScreenAdapter instance;

    public static ScreenAdapter getInstance() {
        if (instance == null) {
            synchronized (ScreenAdapter.class) {
                if (instance == null) {
                    instance = new ScreenAdapter();
                }
            }
        }
        return instance;
    }

    public void initScreen(Context context) {
        // Resetting to 0 makes the getters recompute from the new screen and canvas after a
        // configuration change.
        widthScale = 0;
        heightScale = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            // -1 stands for no window manager, and the scale ratios are then computed from it.
            screenWidth = -1;
        } else {
            Point outSize = new Point();
            windowManager.getDefaultDisplay().getSize(outSize);
            screenWidth = outSize.x;
        }
        WindowManager windowManager2 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager2 == null) {
            screenHeight = -1;
        } else {
            Point outSize = new Point();
            windowManager2.getDefaultDisplay().getSize(outSize);
            screenHeight = outSize.y;
        }
        LogUtils.info("ScreenParameter", "%sx%s w/h %s", screenWidth, screenHeight, screenWidth*1.0f/screenHeight);
        // Portrait uses a 768x880 canvas. Landscape picks the canvas by width/height ratio: above
        // 3.8 gives 1680x600, above 2.6 gives 1460x600, anything else gives 1024x600. For example,
        // 1920x720 has a ratio of 2.67, so the canvas is 1460x600. That gives a width scale of
        // about 1.315 and a height scale of 1.2.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            designWidth = 768f;
            designHeight = 880f;
        } else {
            if (screenWidth*1.0f/screenHeight > 3.8) {
                designWidth = 1680;
                designHeight = 600f;
            }
            else if (screenWidth*1.0f/screenHeight > 2.6) {
                designWidth = 1460f;
                designHeight = 600f;
            } else {
                designWidth = 1024f;
                designHeight = 600f;
            }
        }
    }

    public ViewGroup.LayoutParams applyAutoFit(View view, ViewGroup.LayoutParams lp) {
        // The view must implement AutoFittable, or the cast throws ClassCastException. A disabled
        // view gets its params back untouched.
        AutoFittable self = (AutoFittable) view;
        final boolean enabled = self.getEnabledAutoFit();
        final boolean isSquare = self.isSquare();
        if (!enabled) {
            return lp;
        }
        // Left and right margins use the horizontal scale; top and bottom margins use the vertical
        // scale.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = scaleHorizontal(view, mlp.leftMargin);
            mlp.rightMargin = scaleHorizontal(view, mlp.rightMargin);
            mlp.topMargin = scaleVertical(view, mlp.topMargin);
            mlp.bottomMargin = scaleVertical(view, mlp.bottomMargin);
        }
        boolean scaledWidth = false;
        boolean scaledHeight = false;
        // Only explicit pixel sizes are scaled. WRAP_CONTENT and MATCH_PARENT keep their meaning.
        if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT && lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = scaleHorizontal(view, lp.width);
            scaledWidth = true;
        }
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT && lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.height = scaleVertical(view, lp.height);
            scaledHeight = true;
        }
        // Squaring applies only when both sides were scaled, and both sides are set to the smaller
        // one.
        if (isSquare && scaledWidth && scaledHeight) {
            lp.width = Math.min(lp.width, lp.height);
            lp.height = lp.width;
        }
        return lp;
    }

    /**
     * Reads the is_square attribute, defaulting to false, and recycles the TypedArray after
     * reading.
     */
    public boolean isSquare(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AccAutoFit);
        final boolean isSquare = a.getBoolean(R.styleable.AccAutoFit_is_square, false);
        a.recycle();
        return isSquare;
    }

    /**
     * Respects the view's flag only when the view is AutoFittable. Through scaleSize, the height
     * scale is used.
     */
    public int scaleVertical(View view, int l) {
        boolean enable = true;
        if (view instanceof AutoFittable) {
            enable = ((AutoFittable) view).getEnabledAutoFit();
        }
        return scaleSize(view.getContext(), l, enable);
    }

    /**
     * Always scales, whatever the view's flag, and uses the width scale.
     */
    public int scaleHorizontal(View view, int l) {
        return scaleSizeFor(view.getContext(), l, true, false);
    }

    /**
     * Zero and negative values are returned as they are. Otherwise scaling is horizontal and obeys
     * the view's flag.
     */
    public int scaleIfEnabled(View view, int l) {
        if (l <= 0) {
            return l;
        }
        boolean enabled = ((AutoFittable) view).getEnabledAutoFit();
        return scaleSizeFor(view.getContext(), l, enabled, false);
    }

    public float getWidthScale() {
        // If the ratio comes out as 0 (screen width 0), the cache looks empty and the ratio is
        // recomputed on every call.
        if (widthScale == 0) {
            synchronized (ScreenAdapter.class) {
                if (widthScale == 0) {
                    widthScale = screenWidth / designWidth;
                }
            }
        }
        return widthScale;
    }

    public float getHeightScale() {
        if (heightScale == 0) {
            synchronized (ScreenAdapter.class) {
                if (heightScale == 0) {
                    heightScale = screenHeight / designHeight;
                }
            }
        }
        return heightScale;
    }

    /**
     * The result is written to the shared currentScale under the class lock and then returned.
     */
    public float getScale(Context context, boolean isScaleVertical) {
        synchronized (ScreenAdapter.class) {
            if (isScaleVertical) {
                currentScale = getHeightScale();
            } else {
                currentScale = getWidthScale();
            }
        }
        return currentScale;
    }

    public int scaleSize(Context context, int dps, boolean enable) {
        if (!enable) {
            return dps;
        }
        // Zero and negative values pass through unchanged, including zero margins.
        if (dps <= 0) {
            return dps;
        }
        // Both branches end with the height scale, so the result is always the height scale.
        float scale = getScale(context, true);
        // Nearly equal axis scales: use the height scale
        if (Math.abs(getWidthScale() - getHeightScale()) < 0.15) {
            scale = getHeightScale();
        }
        // Rounds half-up to a whole pixel. For example, 10 × 1.25 = 12.5 rounds to 13, and 10 ×
        // 1.315 ≈ 13.15 rounds to 13.
        return new BigDecimal(dps * scale).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Reads the enabled_auto_fit attribute and defaults to true, so views without the attribute
     * are scaled.
     */
    public boolean isEnabledAutoFit(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AccAutoFit);
        final boolean enabledAutoFit = a.getBoolean(R.styleable.AccAutoFit_enabled_auto_fit, true);
        a.recycle();
        return enabledAutoFit;
    }

    public int scaleSizeFor(Context context, int dps, boolean enable, boolean isVertical) {
        if (!enable) {
            return dps;
        }
        if (dps <= 0) {
            return dps;
        }
        // Horizontal requests always end with the width scale. Vertical requests use the height
        // scale unless the two scales differ by less than 0.15. In the 1920x720 example, 1.315 −
        // 1.2 = 0.115, so even vertical sizes use the width scale.
        float scale = getScale(context, isVertical);
        // Nearly equal axis scales: use the width scale
        if (Math.abs(getWidthScale() - getHeightScale()) < 0.15) {
            scale = getWidthScale();
        }
        return new BigDecimal(dps * scale).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
