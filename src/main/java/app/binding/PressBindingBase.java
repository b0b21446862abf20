/*
 * Abstract base for header-style bindings. Its constructor accepts nine views and keeps three of
 * them, the icon, title and subtitle, as public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.mellator.travel.view.PressImageView;
import cn.mellator.travel.view.PressTextView;

public abstract class PressBindingBase extends ViewDataBinding {
    public PressBindingBase(Object bindingComponent, View root, int localFieldCount, TextView backgroundView, PressImageView iconView, LinearLayout iconLayout, TextView suptitleView, PressTextView titleView, TextView backgroundLayout, TextView subtitleView, ImageView ivIcon, PressTextView tvMax) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        // subtitleView is taken from the last parameter, tvMax, so a subclass must pass the
        // intended subtitle view in that final position.
        this.subtitleView = tvMax;
    }

    public final PressImageView iconView;
    public final PressTextView subtitleView;
    public final PressTextView titleView;
}
