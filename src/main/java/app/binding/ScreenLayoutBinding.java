/*
 * Abstract base that receives 36 located views by position from a subclass constructor and stores
 * 21 of them in public final fields for callers. It forwards component, root and observer count to
 * ViewDataBinding and assigns each stored field once, so the field references are fixed from
 * construction on.
 */
package app.binding;

import android.view.View;

public abstract class ScreenLayoutBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout bottomBar;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomPanel;
    public final cn.mellator.travel.view.PressTextView actionButton;
    /**
     * This field is filled from the twelfth view argument. DeviceInfoBindingImpl passes
     * bindings[1] there and writes the device id into it during executeBindings.
     */
    public final android.widget.TextView deviceIdText;
    public final androidx.constraintlayout.widget.Group detailGroup;
    public final android.view.View divider;
    public final android.widget.TextView footerText;
    public final androidx.constraintlayout.widget.ConstraintLayout footerPanel;
    public final android.widget.ImageView iconImage;
    public final android.widget.TextView labelText;
    /**
     * primaryButton and secondaryButton take the 27th and 28th view arguments, which
     * DeviceInfoBindingImpl fills from slots 35 and 34.
     */
    public final cn.mellator.travel.view.PressTextView primaryButton;
    public final cn.mellator.travel.view.PressTextView secondaryButton;
    public final cn.mellator.travel.view.PressTextView tertiaryButton;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.Switch toggleSwitch;
    public final androidx.constraintlayout.widget.ConstraintLayout switchPanel;
    public final androidx.constraintlayout.widget.ConstraintLayout headerPanel;
    public final androidx.constraintlayout.widget.ConstraintLayout topPanel;
    public final android.widget.TextView valueText;
    public final androidx.constraintlayout.widget.ConstraintLayout middlePanel;

    /**
     * Arguments bind by position only, so a subclass must pass views in exactly this order. A view
     * in the wrong position either fails the subclass's cast or, when the declared types still
     * match, lands silently in the wrong field.
     */
    public ScreenLayoutBinding(Object component, View root, int count
        , androidx.constraintlayout.widget.ConstraintLayout bottomBar
        , android.widget.TextView captionText
        , androidx.constraintlayout.widget.ConstraintLayout captionLayout
        , android.widget.TextView hintText
        , android.widget.TextView statusText
        , android.widget.TextView infoText
        , androidx.constraintlayout.widget.ConstraintLayout footerPanel
        , cn.mellator.travel.view.PressTextView footerButton
        , android.widget.LinearLayout listLayout
        , androidx.constraintlayout.widget.ConstraintLayout bottomPanel
        , cn.mellator.travel.view.PressTextView bottomButton
        , android.widget.TextView deviceIdText
        , android.widget.TextView footerText
        , android.widget.TextView labelText
        , androidx.constraintlayout.widget.Group detailGroup
        , android.widget.TextView titleText
        , androidx.constraintlayout.widget.Barrier barrier
        , cn.mellator.travel.view.PressTextView actionButton
        , android.widget.TextView subtitleText
        , androidx.constraintlayout.widget.ConstraintLayout switchPanel
        , android.view.View divider
        , android.widget.Switch toggleSwitch
        , cn.mellator.travel.view.PressTextView switchButton
        , androidx.constraintlayout.widget.ConstraintLayout headerPanel
        , cn.mellator.travel.view.PressTextView optionButton
        , cn.mellator.travel.view.PressTextView moreButton
        , cn.mellator.travel.view.PressTextView primaryButton
        , cn.mellator.travel.view.PressTextView secondaryButton
        , androidx.constraintlayout.widget.ConstraintLayout topPanel
        , cn.mellator.travel.view.PressTextView topButton
        , android.widget.TextView valueText
        , android.widget.ImageView iconImage
        , cn.mellator.travel.view.PressTextView iconButton
        , cn.mellator.travel.view.PressTextView tertiaryButton
        , androidx.constraintlayout.widget.ConstraintLayout middlePanel
        , cn.mellator.travel.view.PressTextView middleButton
        ) {
        // The count goes straight to ViewDataBinding, and DeviceInfoBindingImpl passes 0 for it.
        super(component, root, count);
        // Each final field is assigned exactly once here. The order of these assignments has no
        // effect, since none of them reads another field.
        this.bottomBar = bottomBar;
        this.footerPanel = footerPanel;
        this.bottomPanel = bottomPanel;
        this.deviceIdText = deviceIdText;
        this.footerText = footerText;
        this.labelText = labelText;
        this.detailGroup = detailGroup;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.switchPanel = switchPanel;
        this.divider = divider;
        this.toggleSwitch = toggleSwitch;
        this.headerPanel = headerPanel;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.topPanel = topPanel;
        this.valueText = valueText;
        this.iconImage = iconImage;
        this.tertiaryButton = tertiaryButton;
        this.middlePanel = middlePanel;
    }
}
