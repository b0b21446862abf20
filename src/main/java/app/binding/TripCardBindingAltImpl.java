/*
 * Binds a selection flag and a trip record onto a trip card's status view, action view and action
 * text view. setSelected and setTrip store their value, OR a dirty bit under the object's lock and
 * request a rebind. executeBindings then takes and clears those bits in one step, derives each
 * view's text, color, background, icon and enabled state, and writes only to views whose inputs
 * changed. The constructor marks everything dirty, so the first pass fills all three views.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import cn.mellator.travel.bean.UserTripBean;
import cn.mellator.travel.view.PressImageView;
import cn.mellator.travel.view.PressTextView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import widget.BindingAdapters;

public class TripCardBindingAltImpl extends TripCardBinding {
    /**
     * Maps four layout ids to slots 4 to 7 of the eight-slot array; slots 0 to 3 are cast by the
     * constructor as the root, actionTextView, statusView and actionView, the four views whose
     * tags it clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(cn.mellator.travel.R.id.icon_view, 4);
        sparseIntArray.put(cn.mellator.travel.R.id.label_view, 5);
        sparseIntArray.put(cn.mellator.travel.R.id.time_view, 6);
        sparseIntArray.put(cn.mellator.travel.R.id.content_layout, 7);
    }

    public long mDirtyFlags;

    public TripCardBindingAltImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, null, sViewsWithIds));
    }

    private TripCardBindingAltImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot to parameter: 2 is statusView, 4 iconView, 3 actionView, 0 rootLayout, 7
        // contentLayout, 6 timeView, 5 labelView and 1 actionTextView.
        super(bindingComponent, view, 0,  (PressTextView) bindings[2],  (PressImageView) bindings[4],  (PressTextView) bindings[3],  (ConstraintLayout) bindings[0],  (LinearLayout) bindings[7],  (TextView) bindings[6],  (PressTextView) bindings[5],  (PressTextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.actionView.setTag(null);
        this.actionTextView.setTag(null);
        this.rootLayout.setTag(null);
        this.statusView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Marking 0x10 alone is enough to drive all three views, because each of the 0x12,
            // 0x14 and 0x16 masks in executeBindings includes that bit.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public void setSelected(Boolean selected) {
        // The value is stored before bit 0x2 is set, so any pass that sees the bit also sees the
        // new flag.
        this.mSelected = selected;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void setTrip(UserTripBean userTripBean) {
        this.mTrip = userTripBean;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step means that a setter running during this pass
            // leaves its bit in the field for the next pass instead of losing it.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Dirty bits: 0x2 selected, 0x4 trip, 0x10 everything; higher bits record the branch each expression took.
        Boolean selected = this.mSelected;
        UserTripBean userTripBean = this.mTrip;
        long selectedDirty = dirtyFlags & 0x12L;
        Drawable actionTextBackground;
        boolean actionTextEnabled;
        Drawable actionTextIcon;
        int actionTextColor;
        String actionText;
        if (selectedDirty != 0L) {
            // safeUnbox reads a null mSelected as false, so an unset flag styles the view as not
            // selected.
            boolean isSelected = ViewDataBinding.safeUnbox(selected);
            if (selectedDirty != 0L) {
                if (isSelected) {
                    dirtyFlags = dirtyFlags | 0x40L | 0x1000L | 0x100000L | 0x4000000L | 0x10000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x20L | 0x800L | 0x80000L | 0x2000000L | 0x8000000L;
                }
            }
            // Selected gives the highlight color, on icon, selected background, on label and a
            // disabled view; not selected gives the normal color, off icon, normal background, off
            // label and an enabled view.
            if (isSelected) {
                actionTextColor = ViewDataBinding.getColorFromResource(this.actionTextView, cn.mellator.travel.R.color.trip_text_highlight);
            } else {
                actionTextColor = ViewDataBinding.getColorFromResource(this.actionTextView, cn.mellator.travel.R.color.trip_text_normal);
            }
            int iconId = isSelected ? cn.mellator.travel.R.mipmap.trip_action_on : cn.mellator.travel.R.mipmap.trip_action_off;
            actionTextBackground = ContextCompat.getDrawable(this.actionTextView.getContext(), isSelected ? cn.mellator.travel.R.drawable.trip_card_bg_selected : cn.mellator.travel.R.drawable.trip_card_bg_normal);
            actionTextEnabled = !isSelected;
            actionText = this.actionTextView.getResources().getString(isSelected ? cn.mellator.travel.R.string.trip_action_on : cn.mellator.travel.R.string.trip_action_off);
            actionTextIcon = AppCompatResources.getDrawable(getRoot().getContext(), iconId);
        } else {
            // These defaults never reach the view, since the block that applies them tests the
            // same 0x12 mask.
            actionTextBackground = null;
            actionTextIcon = null;
            actionText = null;
            actionTextEnabled = false;
            actionTextColor = 0;
        }
        long tripDirty = dirtyFlags & 0x16L;
        boolean tripMissing;
        if (tripDirty != 0L) {
            // A null mTrip counts as missing. The presence bits recorded next gate the reads
            // below: 0x800000000 allows the emqStt read, and 0x2000000000, set only under 0x14,
            // allows the integral read.
            tripMissing = userTripBean == null;
            if (tripDirty != 0L) {
                if (tripMissing) {
                    dirtyFlags |= 0x1000000000L;
                } else {
                    dirtyFlags |= 0x800000000L;
                }
            }
            if ((dirtyFlags & 0x14L) != 0L) {
                if (tripMissing) {
                    dirtyFlags |= 0x4000000000L;
                } else {
                    dirtyFlags |= 0x2000000000L;
                }
            }
        } else {
            tripMissing = false;
        }
        boolean connected;
        if ((dirtyFlags & 0x800000000L) != 0L) {
            // connected is false only when emqStt equals "0"; a null emqStt or any other string,
            // such as "1", gives true.
            connected = !"0".equals(userTripBean != null ? userTripBean.getEmqStt() : null);
        } else {
            connected = false;
        }
        String integral;
        boolean integralMissing;
        if ((dirtyFlags & 0x2000000000L) != 0L) {
            if (userTripBean != null) {
                integral = userTripBean.getIntegral();
            } else {
                integral = null;
            }
            integralMissing = integral == null;
        } else {
            integral = null;
            integralMissing = false;
        }
        long statusDirty = dirtyFlags & 0x16L;
        if (statusDirty != 0L) {
            // A missing trip counts as connected, so with no trip the status view always takes its
            // active style regardless of selection.
            if (tripMissing) {
                connected = true;
            }
            if (statusDirty != 0L) {
                dirtyFlags |= connected ? 65536L : 32768L;
            }
        } else {
            connected = false;
        }
        long integralDirty = dirtyFlags & 0x14L;
        if (integralDirty != 0L) {
            // A missing trip also counts as a missing integral, so a null mTrip later shows the
            // label "0".
            if (tripMissing) {
                integralMissing = true;
            }
            if (integralDirty != 0L) {
                if (integralMissing) {
                    // 0x400000 and 0x100000000 mark a missing integral, and 0x200000 and
                    // 0x80000000 mark a present one; the 0x80200000 test below looks for the
                    // present pair.
                    dirtyFlags = dirtyFlags | 0x400000L | 4294967296L;
                } else {
                    dirtyFlags = dirtyFlags | 0x200000L | 2147483648L;
                }
            }
        } else {
            integralMissing = false;
        }
        boolean statusActive;
        // When not connected, the status is active only while the card is not selected; for
        // example, emqStt "0" with mSelected true gives an inactive status.
        if ((dirtyFlags & 0x8000L) != 0L) {
            boolean isSelected = ViewDataBinding.safeUnbox(selected);
            if ((dirtyFlags & 0x12L) != 0L) {
                if (isSelected) {
                    dirtyFlags = dirtyFlags | 0x40L | 0x1000L | 0x100000L | 0x4000000L | 0x10000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x20L | 0x800L | 0x80000L | 0x2000000L | 0x8000000L;
                }
            }
            statusActive = !isSelected;
        } else {
            statusActive = false;
        }
        boolean integralZero;
        if ((0x80200000L & dirtyFlags) != 0L) {
            if (userTripBean != null) {
                integral = userTripBean.getIntegral();
            }
            if ((0x200000L & dirtyFlags) != 0L) {
                integralZero = "0".equals(integral);
            } else {
                integralZero = false;
            }
        } else {
            integralZero = false;
        }
        long statusViewDirty = dirtyFlags & 0x16L;
        String statusText;
        int statusColor;
        Drawable statusBackground;
        Drawable statusIcon;
        if (statusViewDirty != 0L) {
            // statusActive ends as connected or not selected. With emqStt "0" it is active when
            // mSelected is false and inactive when mSelected is true, while "1" is active either
            // way.
            if (connected) {
                statusActive = true;
            }
            if (statusViewDirty != 0L) {
                if (statusActive) {
                    dirtyFlags = dirtyFlags | 0x100L | 0x4000L | 0x40000L | 0x1000000L | 1099511627776L;
                } else {
                    dirtyFlags = dirtyFlags | 0x80L | 0x2000L | 0x20000L | 0x800000L | 549755813888L;
                }
            }
            statusText = this.statusView.getResources().getString(statusActive ? cn.mellator.travel.R.string.trip_status_on : cn.mellator.travel.R.string.trip_status_off);
            statusColor = statusActive ? ViewDataBinding.getColorFromResource(this.statusView, cn.mellator.travel.R.color.trip_text_normal) : ViewDataBinding.getColorFromResource(this.statusView, cn.mellator.travel.R.color.trip_text_highlight);
            statusBackground = statusActive ? ContextCompat.getDrawable(this.statusView.getContext(), cn.mellator.travel.R.drawable.trip_card_bg_normal) : ContextCompat.getDrawable(this.statusView.getContext(), cn.mellator.travel.R.drawable.trip_card_bg_dim);
            int iconId = statusActive ? cn.mellator.travel.R.mipmap.trip_status_on : cn.mellator.travel.R.mipmap.trip_status_off;
            statusIcon = AppCompatResources.getDrawable(getRoot().getContext(), iconId);
        } else {
            statusIcon = null;
            statusBackground = null;
            statusText = null;
            statusActive = false;
            statusColor = 0;
        }
        long actionViewDirty = dirtyFlags & 0x14L;
        Drawable actionBackground;
        Drawable actionIcon;
        String actionLabel;
        int actionColor;
        if (actionViewDirty != 0L) {
            // A missing integral is styled as zero and labelled "0". So null and "0" both show "0"
            // with the zero look, while "15" shows "15" with the value look.
            if (integralMissing) {
                integralZero = true;
            }
            actionLabel = integralMissing ? "0" : integral;
            if (actionViewDirty != 0L) {
                if (integralZero) {
                    dirtyFlags = dirtyFlags | 0x400L | 0x40000000L | 17179869184L;
                } else {
                    dirtyFlags = dirtyFlags | 0x200L | 0x20000000L | 8589934592L;
                }
            }
            // Zero uses the normal background, normal text color and zero icon; otherwise it uses
            // the value background, integral text color and plain integral icon.
            actionBackground = ContextCompat.getDrawable(this.actionView.getContext(), integralZero ? cn.mellator.travel.R.drawable.trip_card_bg_normal : cn.mellator.travel.R.drawable.trip_card_bg_value);
            if (integralZero) {
                actionColor = ViewDataBinding.getColorFromResource(this.actionView, cn.mellator.travel.R.color.trip_text_normal);
            } else {
                actionColor = ViewDataBinding.getColorFromResource(this.actionView, cn.mellator.travel.R.color.trip_integral_text);
            }
            int iconId = integralZero ? cn.mellator.travel.R.mipmap.trip_integral_zero : cn.mellator.travel.R.mipmap.trip_integral;
            actionIcon = AppCompatResources.getDrawable(getRoot().getContext(), iconId);
        } else {
            actionBackground = null;
            actionIcon = null;
            actionLabel = null;
            actionColor = 0;
        }
        // Each view is written only when its own mask has a bit. No branch bit ORed above falls
        // inside 0x12, 0x14 or 0x16, so these tests match the ones used when the values were
        // built.
        if ((dirtyFlags & 0x16L) != 0L) {
            this.statusView.setBackground(statusBackground);
            BindingAdapters.setLeftDrawable(this.statusView, statusIcon);
            this.statusView.setEnabled(statusActive);
            BindingAdapters.setTextIfChanged(this.statusView, statusText);
            this.statusView.setTextColor(statusColor);
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            this.actionView.setBackground(actionBackground);
            BindingAdapters.setEndDrawableRelative(this.actionView, actionIcon);
            // This replaces any text set through setTripId each time the trip or a full rebind is
            // pending.
            BindingAdapters.setTextIfChanged(this.actionView, actionLabel);
            this.actionView.setTextColor(actionColor);
        }
        if ((dirtyFlags & 0x12L) != 0L) {
            this.actionTextView.setBackground(actionTextBackground);
            BindingAdapters.setLeftDrawable(this.actionTextView, actionTextIcon);
            this.actionTextView.setEnabled(actionTextEnabled);
            BindingAdapters.setTextIfChanged(this.actionTextView, actionText);
            this.actionTextView.setTextColor(actionTextColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setTripId(Long tripId) {
        // String.valueOf gives "42" for 42L and "null" for a null tripId; the next pass that
        // rebinds the action view replaces this text.
        BindingAdapters.setTextIfChanged(this.actionView, String.valueOf(tripId));
    }
}
