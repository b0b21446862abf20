/*
 * Abstract data-binding base for a trip card that keeps the card's root layout, content layout,
 * icon, time, label, status and action views as public final fields. It also declares the three
 * inputs its implementations bind. setSelected and setTrip feed mSelected and mTrip, which the
 * implementations here turn into the card's styling during a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.mellator.travel.bean.UserTripBean;
import cn.mellator.travel.view.PressImageView;
import cn.mellator.travel.view.PressTextView;

public abstract class TripCardBinding extends ViewDataBinding {
    public final PressTextView actionTextView;
    public final PressTextView actionView;
    public final LinearLayout contentLayout;
    public final PressImageView iconView;
    public final PressTextView labelView;
    public final ConstraintLayout rootLayout;
    /**
     * Nullable selection flag; the implementations here read null as false.
     */
    public Boolean mSelected;
    /**
     * Trip record whose emqStt and integral values drive the status and action views; null is
     * allowed and is treated as a missing trip.
     */
    public UserTripBean mTrip;
    public final PressTextView statusView;
    public final TextView timeView;

    public TripCardBinding(Object bindingComponent, View view, int localFieldCount, PressTextView statusView, PressImageView iconView, PressTextView actionView, ConstraintLayout rootLayout, LinearLayout contentLayout, TextView timeView, PressTextView labelView, PressTextView actionTextView) {
        super(bindingComponent, view, localFieldCount);
        this.statusView = statusView;
        this.iconView = iconView;
        this.actionView = actionView;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.timeView = timeView;
        this.labelView = labelView;
        this.actionTextView = actionTextView;
    }

    public abstract void setSelected(Boolean selected);

    public abstract void setTrip(UserTripBean userTripBean);

    /**
     * The header's local integral: the implementations show it on the action view at once; they keep
     * no field and set no dirty bit for it.
     */
    public abstract void setTripId(Long tripId);
}
