/*
 * Holds the tint settings shared by tinted drawables: the tint colours, the blend mode, the
 * wrapped drawable's constant state and a configuration mask. It builds new drawables from that
 * state, using TintDrawable on API 21 and up and LegacyTintDrawable below that.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class TintConstantState extends Drawable.ConstantState {
    public int changingConfigs;
    public Drawable.ConstantState drawableState;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = LegacyTintDrawable.DEFAULT_TINT_MODE;

    /**
     * With a null source, the tint list stays null and the mode stays
     * LegacyTintDrawable.DEFAULT_TINT_MODE. Otherwise the fields are copied as references, so the
     * source and the copy share the same ColorStateList and wrapped ConstantState.
     */
    public TintConstantState(TintConstantState state) {
        if (state != null) {
            this.changingConfigs = state.changingConfigs;
            this.drawableState = state.drawableState;
            this.tintList = state.tintList;
            this.tintMode = state.tintMode;
        }
    }

    @Override
    public int getChangingConfigurations() {
        Drawable.ConstantState state = this.drawableState;
        // ORs this state's own mask with the wrapped state's mask. A missing wrapped state adds
        // nothing.
        return this.changingConfigs | (state != null ? state.getChangingConfigurations() : 0);
    }

    @Override
    public Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources resources) {
        // The API level chooses the class; both receive this state and the resources.
        if (Build.VERSION.SDK_INT >= 21) {
            return new TintDrawable(this, resources);
        }
        return new LegacyTintDrawable(this, resources);
    }
}
