/*
 * An AutoTextView that dims itself to pressedAlpha while pressed and returns to full opacity when
 * released.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;

public class AutoPressTextView extends AutoTextView {
    public float pressedAlpha = 0.3f;
    public AutoPressTextView(Context context) {
        super(context);
    }

    public AutoPressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Recomputed on every state change, so releasing the press restores alpha 1.
        setAlpha((isPressed() ? pressedAlpha : 1.f));
    }
}
