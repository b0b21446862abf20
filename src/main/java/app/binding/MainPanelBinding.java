/*
 * Abstract data-binding base for a panel layout whose content relates to a MineUiState. It keeps
 * the header and footer rounded layouts and an icon view as public final fields, and passes the
 * component, root view and local field count to ViewDataBinding. setState is left for subclasses
 * to implement, and mState is the field available to hold the state.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.mellator.travel.view.PressTextView;
import cn.mellator.travel.view.RoundCornerRelativeLayout;
import cn.mellator.user.view.PressImageView;
import state.MineUiState;

public abstract class MainPanelBinding extends ViewDataBinding {
    public static final int DEFAULT_ID;

    static {
        DEFAULT_ID = 0;
    }

    public final RoundCornerRelativeLayout footerLayout;
    public final RoundCornerRelativeLayout headerLayout;
    public final ImageView iconView;
    public MineUiState mState;

    public MainPanelBinding(Object bindingComponent, View view, int localFieldCount, PressImageView pressImageView, ImageView imageView, PressTextView pressTextView, RoundCornerRelativeLayout headerLayout, TextView textView, ImageView secondImageView, RoundCornerRelativeLayout footerLayout, ImageView iconView) {
        super(bindingComponent, view, localFieldCount);
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.iconView = iconView;
    }

    public abstract void setState(MineUiState mineUiState);
}
