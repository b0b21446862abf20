package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

/**
 * Binds the same MineFragmentBinding fields as MineMainBindingImpl. Here guideline slots 1 and 2
 * fill the fifth and sixth parameters and the seventh is null, the reverse of the main layout.
 */
public class MineAltBindingImpl extends MineFragmentBinding {

/**
 * Maps each view id to its slot in the bindings array, with slot 0 kept for the root. Every entry
 * but the first matches MineMainBindingImpl.
 */
public static final SparseIntArray sViewsWithIds;
static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 uses a different id from the main layout's table, while slot 2 is the same.
    sViewsWithIds.put(2131230968, 1);
    sViewsWithIds.put(2131230969, 2);
    sViewsWithIds.put(2131231072, 3);
    sViewsWithIds.put(2131231229, 4);
    sViewsWithIds.put(2131231117, 5);
    sViewsWithIds.put(2131231120, 6);
    sViewsWithIds.put(2131231119, 7);
    sViewsWithIds.put(2131231118, 8);
    sViewsWithIds.put(2131231020, 9);
    sViewsWithIds.put(2131231281, 10);
    sViewsWithIds.put(2131231282, 11);
    sViewsWithIds.put(2131231018, 12);
    sViewsWithIds.put(2131231277, 13);
    sViewsWithIds.put(2131231278, 14);
    sViewsWithIds.put(2131231017, 15);
    sViewsWithIds.put(2131231275, 16);
    sViewsWithIds.put(2131231276, 17);
    sViewsWithIds.put(2131230963, 18);
    sViewsWithIds.put(2131231239, 19);
    sViewsWithIds.put(2131231240, 20);
    sViewsWithIds.put(2131231037, 21);
    sViewsWithIds.put(2131231233, 22);
    sViewsWithIds.put(2131231234, 23);
    sViewsWithIds.put(2131231235, 24);
    sViewsWithIds.put(2131231236, 25);
    sViewsWithIds.put(2131231237, 26);
    sViewsWithIds.put(2131231238, 27);
    sViewsWithIds.put(2131230962, 28);
    sViewsWithIds.put(2131231249, 29);
    sViewsWithIds.put(2131231248, 30);
    sViewsWithIds.put(2131230961, 31);
    sViewsWithIds.put(2131231021, 32);
    sViewsWithIds.put(2131231283, 33);
    sViewsWithIds.put(2131231284, 34);
    sViewsWithIds.put(2131231022, 35);
    sViewsWithIds.put(2131231285, 36);
    sViewsWithIds.put(2131231286, 37);
    sViewsWithIds.put(2131231019, 38);
    sViewsWithIds.put(2131231279, 39);
    sViewsWithIds.put(2131231280, 40);
    sViewsWithIds.put(2131231250, 41);
    sViewsWithIds.put(2131231011, 42);
    sViewsWithIds.put(2131231040, 43);
    sViewsWithIds.put(2131231260, 44);
    sViewsWithIds.put(2131231259, 45);
    sViewsWithIds.put(2131231258, 46);
    sViewsWithIds.put(2131231047, 47);
    sViewsWithIds.put(2131231287, 48);
    sViewsWithIds.put(2131231288, 49);
    sViewsWithIds.put(2131231247, 50);
    sViewsWithIds.put(2131231266, 51);
    sViewsWithIds.put(2131230967, 52);
    sViewsWithIds.put(2131230993, 53);
    sViewsWithIds.put(2131231014, 54);
    sViewsWithIds.put(2131231262, 55);
    sViewsWithIds.put(2131231263, 56);
    sViewsWithIds.put(2131231015, 57);
    sViewsWithIds.put(2131231264, 58);
    sViewsWithIds.put(2131231265, 59);
    sViewsWithIds.put(2131231305, 60);
    sViewsWithIds.put(2131231267, 61);
    sViewsWithIds.put(2131231269, 62);
    sViewsWithIds.put(2131231268, 63);
    sViewsWithIds.put(2131231289, 64);
    sViewsWithIds.put(2131231291, 65);
    sViewsWithIds.put(2131231290, 66);
    sViewsWithIds.put(2131231251, 67);
    sViewsWithIds.put(2131231253, 68);
    sViewsWithIds.put(2131231252, 69);
    sViewsWithIds.put(2131231254, 70);
    sViewsWithIds.put(2131231256, 71);
    sViewsWithIds.put(2131231255, 72);
    sViewsWithIds.put(2131231006, 73);
    sViewsWithIds.put(2131231008, 74);
    sViewsWithIds.put(2131231010, 75);
    sViewsWithIds.put(2131231013, 76);
    sViewsWithIds.put(2131231045, 77);
    sViewsWithIds.put(2131231272, 78);
    sViewsWithIds.put(2131231046, 79);
    sViewsWithIds.put(2131231273, 80);
    sViewsWithIds.put(2131231043, 81);
    sViewsWithIds.put(2131231241, 82);
    sViewsWithIds.put(2131231044, 83);
    sViewsWithIds.put(2131231271, 84);
    sViewsWithIds.put(2131230984, 85);
    sViewsWithIds.put(2131230985, 86);
    sViewsWithIds.put(2131230983, 87);
    sViewsWithIds.put(2131230980, 88);
    sViewsWithIds.put(2131230982, 89);
    sViewsWithIds.put(2131230987, 90);
    sViewsWithIds.put(2131230988, 91);
    sViewsWithIds.put(2131231039, 92);
    sViewsWithIds.put(2131231042, 93);
    sViewsWithIds.put(2131231016, 94);
    sViewsWithIds.put(2131231270, 95);
    sViewsWithIds.put(2131231041, 96);
    sViewsWithIds.put(2131231012, 97);
    sViewsWithIds.put(2131231261, 98);
}

    /**
     * Starts with every bit set, and the constructor narrows it to one bit before the first pass.
     */
    public long mDirtyFlags = -1L;

    public MineAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks for 99 slots, so every slot in the table, up to 98, has room.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 99, null, sViewsWithIds));
    }

    private MineAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The position of each cast must match the parameter order in MineFragmentBinding. Slots 1
        // and 2 go in reverse order from the main layout.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[31]
            , (androidx.constraintlayout.widget.Group) bindings[28]
            , (androidx.constraintlayout.widget.Group) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[52]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , null
            , (android.widget.ImageView) bindings[88]
            , (android.widget.ImageView) bindings[89]
            , (android.widget.ImageView) bindings[87]
            , (android.widget.ImageView) bindings[85]
            , (android.widget.ImageView) bindings[86]
            , (android.widget.ImageView) bindings[90]
            , (android.widget.ImageView) bindings[91]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[73]
            , (android.widget.ImageView) bindings[74]
            , (android.widget.ImageView) bindings[75]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[97]
            , (android.widget.ImageView) bindings[76]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[94]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.LinearLayout) bindings[92]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[96]
            , (android.widget.LinearLayout) bindings[93]
            , (android.widget.LinearLayout) bindings[81]
            , (android.widget.LinearLayout) bindings[83]
            , (android.widget.LinearLayout) bindings[77]
            , (android.widget.LinearLayout) bindings[79]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[21]
            , (android.widget.LinearLayout) bindings[47]
            , (cn.mellator.travel.modular.mine.ui.MineHeaderView) bindings[3]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[6]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[98]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[95]
            , (android.widget.TextView) bindings[82]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[80]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[65]
            , (android.view.View) bindings[60]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view under the data binding tag, so it can be found from
        // the view.
        root.setTag(R.id.dataBinding, this);
        // Every change to mDirtyFlags is made under this object's lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Starts the first pass with the dirty flag already set.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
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
