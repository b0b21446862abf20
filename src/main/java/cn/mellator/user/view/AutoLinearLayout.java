/*
 * A LinearLayout whose first layout params and first padding are scaled through the ScreenAdapter
 * singleton. Minimum sizes are scaled on every call. Unlike the auto-fit image and text views,
 * these paths do not consult enabledAutoFit, which is only read from attributes and reported
 * through getEnabledAutoFit. The constructor does not re-apply padding, so the first setPadding
 * call after construction is the one that is scaled.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.AutoFittable;
import app.util.ScreenAdapter;

public class AutoLinearLayout extends LinearLayout implements AutoFittable {
    public boolean enabledAutoFit = true;
    public boolean square = false;
    public int paddingCount = 0;
    public int layoutParamsCount = 0;

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enabledAutoFit = ScreenAdapter.getInstance().isEnabledAutoFit(context, attrs);
        square = ScreenAdapter.getInstance().isSquare(context, attrs);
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

    public void setAutoLayoutParams(ViewGroup.LayoutParams params) {
        // The count is assigned, not incremented, so each call to this method scales its params.
        // For example, setAutoLayoutParams(p1) scales p1, and a later setLayoutParams(p2) stores
        // p2 unscaled.
        layoutParamsCount = 1;
        super.setLayoutParams(ScreenAdapter.getInstance().applyAutoFit(this, params));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Only the counter is checked; enabledAutoFit false does not stop the first params from
        // being scaled.
        if (layoutParamsCount == 0) {
            super.setLayoutParams(ScreenAdapter.getInstance().applyAutoFit(this, params));
            layoutParamsCount += 1;
        } else {
            super.setLayoutParams(params);
        }
    }

    @Override
    public void setMinimumWidth(int minPixels) {
        // Scaled on every call, with no flag or counter check.
        super.setMinimumWidth(ScreenAdapter.getInstance().scaleSizeFor(getContext(), minPixels, true, false));
    }

    @Override
    public void setMinimumHeight(int minPixels) {
        super.setMinimumHeight(ScreenAdapter.getInstance().scaleVertical(this, minPixels));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // As with layout params, the first call is scaled even if enabledAutoFit is false, and
        // later calls pass through.
        if (paddingCount == 0) {
            super.setPadding(ScreenAdapter.getInstance().scaleSizeFor(getContext(), left, true, false),
                    ScreenAdapter.getInstance().scaleVertical(this, top),
                    ScreenAdapter.getInstance().scaleSizeFor(getContext(), right, true, false),
                    ScreenAdapter.getInstance().scaleVertical(this, bottom));
            paddingCount += 1;
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }
}
