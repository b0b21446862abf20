/*
 * An EditText that scales its layout params, padding, minimum sizes, compound-drawable padding and
 * float text size through the ScreenAdapter singleton. The auto-fit and square flags are read from
 * the XML attributes. One-shot counters make sure layout params and padding are scaled only on
 * their first set, so values that are set again are not scaled twice. Minimum sizes are scaled on
 * every call regardless of the flag.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;

import app.util.AutoFittable;
import app.util.ScreenAdapter;

public class AutoEditText extends EditText implements AutoFittable {
    /**
     * Stays true for views built in code with the one-argument constructor, because only the
     * attribute constructor reads the flag.
     */
    public boolean enabledAutoFit = true;
    public boolean square = false;
    /**
     * Counts scaled padding applications; once it is 1, later setPadding calls pass their values
     * through unchanged.
     */
    public int paddingCount = 0;
    public int layoutParamsCount = 0;

    public AutoEditText(Context context) {
        super(context);
    }

    public AutoEditText(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle as the default style, keeping the EditText look; the
        // other Auto views pass 0.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enabledAutoFit = ScreenAdapter.getInstance().isEnabledAutoFit(context, attrs);
        square = ScreenAdapter.getInstance().isSquare(context, attrs);
        // Re-applies the padding from XML so it is scaled once, after enabledAutoFit is read from
        // attrs.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setEnabledAutoFit(boolean enabled) {
        enabledAutoFit = enabled;
    }

    @Override
    public boolean getEnabledAutoFit() {
        return enabledAutoFit;
    }

    public void setIsSquare(boolean state) {
        this.square = state;
    }

    @Override
    public boolean isSquare() {
        return square;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Only the first call is scaled. If the parent hands back already-scaled params later,
        // they are stored as given. When auto-fit is off, params are never scaled and the counter
        // stays 0.
        if (enabledAutoFit && layoutParamsCount == 0) {
            super.setLayoutParams(ScreenAdapter.getInstance().applyAutoFit(this, params));
            layoutParamsCount += 1;
        } else {
            super.setLayoutParams(params);
        }
    }

    @Override
    public void setMinimumWidth(int minPixels) {
        // Applied even when enabledAutoFit is false, unlike the padding and compound-drawable
        // paths.
        super.setMinimumWidth(ScreenAdapter.getInstance().scaleSizeFor(getContext(), minPixels, true, false));
    }

    @Override
    public void setMinimumHeight(int minPixels) {
        super.setMinimumHeight(ScreenAdapter.getInstance().scaleVertical(this, minPixels));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (enabledAutoFit && paddingCount == 0) {
            super.setPadding(ScreenAdapter.getInstance().scaleSizeFor(getContext(), left, true, false),
                    ScreenAdapter.getInstance().scaleVertical(this, top),
                    ScreenAdapter.getInstance().scaleSizeFor(getContext(), right, true, false),
                    ScreenAdapter.getInstance().scaleVertical(this, bottom));
            paddingCount += 1;
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setCompoundDrawablePadding(int pad) {
        // Scaling applies only when auto-fit is on; otherwise pad is used as pixels as given.
        super.setCompoundDrawablePadding(enabledAutoFit ?
                ScreenAdapter.getInstance().scaleIfEnabled(this, pad) : pad);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The unit is passed through as given; size is not scaled here.
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float size) {
        // Always sets pixels. With auto-fit off, setTextSize(14f) gives 14 px, not 14 sp. With it
        // on, the size is truncated to int before scaling, so 14.6f is scaled as 14.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, enabledAutoFit ?
                ScreenAdapter.getInstance().scaleIfEnabled(this, (int) size) : size);
    }
}
