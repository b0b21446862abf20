/*
 * An ImageView that scales its first layout params and its first padding through the ScreenAdapter
 * singleton when auto-fit is enabled. Minimum width and height are scaled on every call. The
 * enabled and square flags come from XML attributes, and the constructor re-applies the inflated
 * padding so that it is scaled once.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.AutoFittable;
import app.util.ScreenAdapter;

public class AutoImageView extends ImageView implements AutoFittable {
    public boolean enabledAutoFit = true;
    public boolean square = false;
    /**
     * paddingCount and layoutParamsCount go from 0 to 1 on the first scaled call and never back.
     * After that, values are stored unscaled.
     */
    public int paddingCount = 0;
    public int layoutParamsCount = 0;

    public AutoImageView(Context context) {
        super(context);
    }

    public AutoImageView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no theme default style applies.
        this(context, attrs, 0);
    }

    public AutoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers have already run by this point, so these values overwrite the true
        // and false defaults.
        enabledAutoFit = ScreenAdapter.getInstance().isEnabledAutoFit(context, attrs);
        square = ScreenAdapter.getInstance().isSquare(context, attrs);
        // Scales the XML padding once, after enabledAutoFit is read from attrs.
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
        // Skipped when auto-fit is off; then params are always stored unscaled and the counter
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
        // Width scaling is applied regardless of enabledAutoFit.
        super.setMinimumWidth(ScreenAdapter.getInstance().scaleSizeFor(getContext(), minPixels, true, false));
    }

    @Override
    public void setMinimumHeight(int minPixels) {
        super.setMinimumHeight(ScreenAdapter.getInstance().scaleVertical(this, minPixels));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Left and right go through the width scaler and top and bottom through the vertical
        // scaler, so each axis scales independently.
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
