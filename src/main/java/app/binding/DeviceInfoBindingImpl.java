/*
 * Binds one value, the device id, into a screen whose other views are only located and handed to
 * ScreenLayoutBinding. The constructor maps the inflated tree into 37 slots and passes 36 of them
 * by position to the base class. It then clears the binding tags, registers itself on the root and
 * sets dirty bit 0x1 before calling requestRebind. executeBindings later consumes that bit: it
 * takes the id from DeviceIdCache, computes and stores it through DeviceIdUtil when the cache
 * holds null, and writes it to deviceIdText. The constructor, executeBindings and
 * hasPendingBindings share the dirty flags, reading and writing them under this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.log.LogUtils;
import app.shared.DeviceIdCache;
import widget.BindingAdapters;

public class DeviceInfoBindingImpl extends ScreenLayoutBinding {

/**
 * Maps layout ids to slots 2 through 36, and the private constructor reads those slots back by
 * index, so a number changed here must change there too. Slot 0 is the root, and slot 1 has no
 * entry because mapBindings finds that view by its binding tag.
 */
public static final SparseIntArray sViewsWithIds;
static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(cn.mellator.travel.R.id.caption_text, 2);
    sViewsWithIds.put(cn.mellator.travel.R.id.caption_layout, 3);
    sViewsWithIds.put(cn.mellator.travel.R.id.hint_text, 4);
    sViewsWithIds.put(cn.mellator.travel.R.id.status_text, 5);
    sViewsWithIds.put(cn.mellator.travel.R.id.footer_text, 6);
    sViewsWithIds.put(cn.mellator.travel.R.id.info_text, 7);
    sViewsWithIds.put(cn.mellator.travel.R.id.barrier, 8);
    sViewsWithIds.put(cn.mellator.travel.R.id.subtitle_text, 9);
    sViewsWithIds.put(cn.mellator.travel.R.id.label_text, 10);
    sViewsWithIds.put(cn.mellator.travel.R.id.title_text_102, 11);
    sViewsWithIds.put(cn.mellator.travel.R.id.detail_group, 12);
    sViewsWithIds.put(cn.mellator.travel.R.id.update_button, 13);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_button, 14);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_image, 15);
    sViewsWithIds.put(cn.mellator.travel.R.id.tertiary_button, 16);
    sViewsWithIds.put(cn.mellator.travel.R.id.list_layout, 17);
    sViewsWithIds.put(cn.mellator.travel.R.id.third_party_software_label, 18);
    sViewsWithIds.put(cn.mellator.travel.R.id.middle_button, 19);
    sViewsWithIds.put(cn.mellator.travel.R.id.car_light_label, 20);
    sViewsWithIds.put(cn.mellator.travel.R.id.bottom_button, 21);
    sViewsWithIds.put(cn.mellator.travel.R.id.car_fault_label, 22);
    sViewsWithIds.put(cn.mellator.travel.R.id.top_button, 23);
    sViewsWithIds.put(cn.mellator.travel.R.id.hardware_info_label, 24);
    sViewsWithIds.put(cn.mellator.travel.R.id.footer_button, 25);
    sViewsWithIds.put(cn.mellator.travel.R.id.divider, 26);
    sViewsWithIds.put(cn.mellator.travel.R.id.firmware_button, 27);
    sViewsWithIds.put(cn.mellator.travel.R.id.switch_button, 28);
    sViewsWithIds.put(cn.mellator.travel.R.id.toggle_switch, 29);
    sViewsWithIds.put(cn.mellator.travel.R.id.header_panel, 30);
    sViewsWithIds.put(cn.mellator.travel.R.id.option_button, 31);
    sViewsWithIds.put(cn.mellator.travel.R.id.more_button, 32);
    sViewsWithIds.put(cn.mellator.travel.R.id.value_text, 33);
    sViewsWithIds.put(cn.mellator.travel.R.id.privacy_label, 34);
    sViewsWithIds.put(cn.mellator.travel.R.id.team_label, 35);
    sViewsWithIds.put(cn.mellator.travel.R.id.logout_button, 36);
}

    /**
     * Starts as -1L, every bit set, until the constructor narrows it to 0x1L. Any non-zero value
     * is what hasPendingBindings reports as pending.
     */
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks root into an array of 37 slots, indexes 0 to 36, with no include layouts,
     * and the private constructor unpacks that array.
     */
    public DeviceInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, null, sViewsWithIds));
    }

    private DeviceInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments reach ScreenLayoutBinding's parameters purely by position. For example,
        // deviceIdText is the twelfth view argument and receives bindings[1]. Each slot from 1 to
        // 36 is passed exactly once, and every cast runs here, so a view of another type under a
        // mapped id throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (cn.mellator.travel.view.PressTextView) bindings[25]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (cn.mellator.travel.view.PressTextView) bindings[21]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (cn.mellator.travel.view.PressTextView) bindings[36]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.view.View) bindings[26]
            , (android.widget.Switch) bindings[29]
            , (cn.mellator.travel.view.PressTextView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (cn.mellator.travel.view.PressTextView) bindings[31]
            , (cn.mellator.travel.view.PressTextView) bindings[32]
            , (cn.mellator.travel.view.PressTextView) bindings[35]
            , (cn.mellator.travel.view.PressTextView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (cn.mellator.travel.view.PressTextView) bindings[23]
            , (android.widget.TextView) bindings[33]
            , (android.widget.ImageView) bindings[15]
            , (cn.mellator.travel.view.PressTextView) bindings[14]
            , (cn.mellator.travel.view.PressTextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (cn.mellator.travel.view.PressTextView) bindings[19]
            );
        // The id view and the scroll-view root needed their binding tags only while mapBindings
        // located them.
        this.deviceIdText.setTag(null);
        ((androidx.core.widget.NestedScrollView) bindings[0]).setTag(null);
        // Stores this instance on the root under the library's dataBinding tag key, where lookups
        // from a view to its binding read it.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // This is set before requestRebind so that the first executeBindings sees bit 0x1
                // and fills deviceIdText.
                mDirtyFlags = 0x1L;
        }
        // This schedules executeBindings rather than running it here, and hasPendingBindings
        // returns true until that pass runs.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing the flags in one locked block means a bit set after
        // this point stays in mDirtyFlags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This stays null when bit 0x1 is clear, and the second check below then also skips, so
        // the view is not handed this unset value.
        java.lang.String bindingUtilSetTextJavaLangString = null;

        if ((dirtyFlags & 0x1L) != 0) {
            // the unique id is looked up once and then kept in the cache
            bindingUtilSetTextJavaLangString = DeviceIdCache.INSTANCE.getValue();
            // Only a null from the cache triggers DeviceIdUtil. Any non-null value, including one
            // stored by other code, is shown unchanged.
            if (bindingUtilSetTextJavaLangString == null) {
                bindingUtilSetTextJavaLangString = DeviceIdUtil.getUniqueId();
                // This logs only on the lookup path, so a cached id writes no log line.
                LogUtils.debug("Device", "uniqueId=" + bindingUtilSetTextJavaLangString);
                DeviceIdCache.INSTANCE.setValue(bindingUtilSetTextJavaLangString);
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The value handed over here is whichever one the block above settled on, cached or
            // freshly resolved.
            BindingAdapters.setTextIfChanged(this.deviceIdText, bindingUtilSetTextJavaLangString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
