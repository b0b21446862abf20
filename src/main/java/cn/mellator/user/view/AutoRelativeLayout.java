/*
 * A RelativeLayout that scales its first layout params, its first padding and every minimum size
 * through the ScreenAdapter singleton. Here each of those paths honors enabledAutoFit. The
 * exception is setAutoLayoutParams, which always scales and then marks the layout params as done
 * so that later sets pass through. The enabled and square flags are read from the XML attributes.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.AutoFittable;
import app.util.ScreenAdapter;

public class AutoRelativeLayout extends RelativeLayout implements AutoFittable {
    public boolean enabledAutoFit = true;
    public boolean square = false;
    public int paddingCount = 0;
    /**
     * Counts scaled layout-param applications. It stays 0 while auto-fit is off, so enabling
     * auto-fit later lets the next set be scaled.
     */
    public int layoutParamsCount = 0;

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Ignores enabledAutoFit: the params are scaled even when auto-fit is off, and the counter
        // stops a later setLayoutParams from scaling again.
        layoutParamsCount = 1;
        super.setLayoutParams(ScreenAdapter.getInstance().applyAutoFit(this, params));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Only the first call with auto-fit on is scaled. After setAutoLayoutParams has run, this
        // always passes params through.
        if (enabledAutoFit && layoutParamsCount == 0) {
            super.setLayoutParams(ScreenAdapter.getInstance().applyAutoFit(this, params));
            layoutParamsCount += 1;
        } else {
            super.setLayoutParams(params);
        }
    }

    @Override
    public void setMinimumWidth(int minPixels) {
        // Unlike the other Auto views, minimum sizes are scaled only while auto-fit is on;
        // otherwise minPixels is used unchanged.
        super.setMinimumWidth(enabledAutoFit ?
                ScreenAdapter.getInstance().scaleSizeFor(getContext(), minPixels, true, false) : minPixels);
    }

    @Override
    public void setMinimumHeight(int minPixels) {
        super.setMinimumHeight(enabledAutoFit ?
                ScreenAdapter.getInstance().scaleVertical(this, minPixels) : minPixels);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Both the flag and the counter must allow it, so one scaled padding at most and none
        // while auto-fit is off.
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
}
