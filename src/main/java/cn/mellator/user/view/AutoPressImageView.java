/*
 * An AutoImageView that dims itself to pressedAlpha while pressed and returns to full opacity
 * otherwise.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;

public class AutoPressImageView extends AutoImageView {
    public float pressedAlpha = 0.3f;
    public AutoPressImageView(Context context) {
        super(context);
    }

    public AutoPressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on each drawable state change, so alpha follows the press state; e.g. pressed gives
        // 0.3.
        setAlpha((isPressed() ? pressedAlpha : 1.f));
    }
}
