/*
 * Text view that dims while pressed: each drawable-state change sets alpha to pressedAlpha when
 * pressed and to 1 otherwise, overwriting any alpha set elsewhere.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PressTextView extends TextView {

    /**
     * Alpha from 0 to 1 used while pressed; a new value applies only at the next drawable-state
     * change.
     */
    public float pressedAlpha = 0.3f;

    public PressTextView(Context context) {
        super(context);
    }

    public PressTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? pressedAlpha : 1f);
    }
}
