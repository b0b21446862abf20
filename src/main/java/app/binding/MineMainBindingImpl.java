/*
 * Locates the 98 identified views of this mine-screen layout and passes them to
 * MineFragmentBinding, setting no values on any of them. mapBindings fills 99 slots: slot 0 is the
 * ConstraintLayout root, and slots 1 to 98 come from sViewsWithIds. The private constructor hands
 * each of slots 1 to 98 to the base class once by position, with null as the fifth view argument.
 * After clearing the root's tag and registering on it, the constructor marks bit 0x1 dirty and
 * requests a rebind, and executeBindings only clears that bit. Unlike MineAltBindingImpl, slot 1
 * carries the right guideline, routed to the seventh view argument.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class MineMainBindingImpl extends MineFragmentBinding {

/**
 * Ids map to slots 1 to 98, and the private constructor reads each slot back by index. The numbers
 * here and the indexes there must change together, or a view reaches the wrong parameter or fails
 * its cast.
 */
public static final SparseIntArray sViewsWithIds;
static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is right here, and the constructor passes it as the seventh view argument while
    // leaving the fifth null. MineAltBindingImpl mirrors this: its slot 1 is center and goes
    // fifth, and its seventh is null.
    sViewsWithIds.put(cn.mellator.travel.R.id.right, 1);
    // Slot 2 is center2 in both implementations and lands in the sixth view argument in both.
    sViewsWithIds.put(cn.mellator.travel.R.id.center2, 2);
    // Slot 3 is the only MineHeaderView cast, so a view of any other type under this id throws
    // ClassCastException in the constructor.
    sViewsWithIds.put(cn.mellator.travel.R.id.header_view, 3);
    sViewsWithIds.put(cn.mellator.travel.R.id.v_after, 4);
    // The radio group and its buttons occupy slots 5 to 8. The constructor reads them in the order
    // 5, 8, 7, 6, so rb_male reaches the base class before rb_female.
    sViewsWithIds.put(cn.mellator.travel.R.id.role_radio_group, 5);
    sViewsWithIds.put(cn.mellator.travel.R.id.btn_end, 6);
    sViewsWithIds.put(cn.mellator.travel.R.id.rb_female, 7);
    sViewsWithIds.put(cn.mellator.travel.R.id.rb_male, 8);
    sViewsWithIds.put(cn.mellator.travel.R.id.iv_school, 9);
    sViewsWithIds.put(cn.mellator.travel.R.id.account_text, 10);
    sViewsWithIds.put(cn.mellator.travel.R.id.password_text, 11);
    sViewsWithIds.put(cn.mellator.travel.R.id.iv_country, 12);
    sViewsWithIds.put(cn.mellator.travel.R.id.zip_text, 13);
    sViewsWithIds.put(cn.mellator.travel.R.id.bank_text, 14);
    sViewsWithIds.put(cn.mellator.travel.R.id.iv_message, 15);
    sViewsWithIds.put(cn.mellator.travel.R.id.country_text, 16);
    sViewsWithIds.put(cn.mellator.travel.R.id.isd_text_view, 17);
    sViewsWithIds.put(cn.mellator.travel.R.id.group_guest, 18);
    sViewsWithIds.put(cn.mellator.travel.R.id.label_assistant_arrow, 19);
    sViewsWithIds.put(cn.mellator.travel.R.id.business_text, 20);
    sViewsWithIds.put(cn.mellator.travel.R.id.layout_user_container, 21);
    sViewsWithIds.put(cn.mellator.travel.R.id.update_text, 22);
    sViewsWithIds.put(cn.mellator.travel.R.id.notice_text, 23);
    sViewsWithIds.put(cn.mellator.travel.R.id.feedback_text, 24);
    sViewsWithIds.put(cn.mellator.travel.R.id.policy_text, 25);
    sViewsWithIds.put(cn.mellator.travel.R.id.agreement_text, 26);
    sViewsWithIds.put(cn.mellator.travel.R.id.privacy_text, 27);
    sViewsWithIds.put(cn.mellator.travel.R.id.group_login, 28);
    sViewsWithIds.put(cn.mellator.travel.R.id.phone_text, 29);
    sViewsWithIds.put(cn.mellator.travel.R.id.role_text, 30);
    // The three Group ids, slots 18, 28 and 31, are passed first among the view arguments in the
    // order 31, 28, 18.
    sViewsWithIds.put(cn.mellator.travel.R.id.group_user_info, 31);
    sViewsWithIds.put(cn.mellator.travel.R.id.iv_job, 32);
    sViewsWithIds.put(cn.mellator.travel.R.id.token_text, 33);
    sViewsWithIds.put(cn.mellator.travel.R.id.label_assistant_text, 34);
    sViewsWithIds.put(cn.mellator.travel.R.id.iv_hobby, 35);
    sViewsWithIds.put(cn.mellator.travel.R.id.version_text, 36);
    sViewsWithIds.put(cn.mellator.travel.R.id.check_update_text, 37);
    sViewsWithIds.put(cn.mellator.travel.R.id.iv_city, 38);
    sViewsWithIds.put(cn.mellator.travel.R.id.card_text, 39);
    sViewsWithIds.put(cn.mellator.travel.R.id.label_phone_text, 40);
    sViewsWithIds.put(cn.mellator.travel.R.id.points_text, 41);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_service, 42);
    sViewsWithIds.put(cn.mellator.travel.R.id.layout_orders, 43);
    sViewsWithIds.put(cn.mellator.travel.R.id.tip_text, 44);
    sViewsWithIds.put(cn.mellator.travel.R.id.help_text, 45);
    sViewsWithIds.put(cn.mellator.travel.R.id.service_text, 46);
    sViewsWithIds.put(cn.mellator.travel.R.id.layout_share, 47);
    sViewsWithIds.put(cn.mellator.travel.R.id.about_text, 48);
    sViewsWithIds.put(cn.mellator.travel.R.id.contact_text, 49);
    sViewsWithIds.put(cn.mellator.travel.R.id.name_text, 50);
    sViewsWithIds.put(cn.mellator.travel.R.id.gender_text, 51);
    // Slot 52, left, is the first Guideline argument in both implementations, ahead of the slot 1,
    // slot 2 and null arguments.
    sViewsWithIds.put(cn.mellator.travel.R.id.left, 52);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_assistant, 53);
    sViewsWithIds.put(cn.mellator.travel.R.id.iv_map, 54);
    sViewsWithIds.put(cn.mellator.travel.R.id.address_text, 55);
    sViewsWithIds.put(cn.mellator.travel.R.id.label_vip_text, 56);
    sViewsWithIds.put(cn.mellator.travel.R.id.iv_phone, 57);
    sViewsWithIds.put(cn.mellator.travel.R.id.phone_hint_text, 58);
    sViewsWithIds.put(cn.mellator.travel.R.id.name_text2, 59);
    sViewsWithIds.put(cn.mellator.travel.R.id.v_end, 60);
    sViewsWithIds.put(cn.mellator.travel.R.id.birthday_text, 61);
    sViewsWithIds.put(cn.mellator.travel.R.id.email_text, 62);
    sViewsWithIds.put(cn.mellator.travel.R.id.phone_text2, 63);
    sViewsWithIds.put(cn.mellator.travel.R.id.website_text, 64);
    sViewsWithIds.put(cn.mellator.travel.R.id.weibo_text, 65);
    sViewsWithIds.put(cn.mellator.travel.R.id.site_text, 66);
    sViewsWithIds.put(cn.mellator.travel.R.id.balance_text, 67);
    sViewsWithIds.put(cn.mellator.travel.R.id.coupon_text, 68);
    sViewsWithIds.put(cn.mellator.travel.R.id.location_text, 69);
    sViewsWithIds.put(cn.mellator.travel.R.id.order_text, 70);
    sViewsWithIds.put(cn.mellator.travel.R.id.car_text, 71);
    sViewsWithIds.put(cn.mellator.travel.R.id.coupon_hint_text, 72);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_share, 73);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_vip, 74);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_car, 75);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_logout, 76);
    sViewsWithIds.put(cn.mellator.travel.R.id.layout_help, 77);
    sViewsWithIds.put(cn.mellator.travel.R.id.school_text, 78);
    sViewsWithIds.put(cn.mellator.travel.R.id.layout_settings, 79);
    sViewsWithIds.put(cn.mellator.travel.R.id.city_text, 80);
    sViewsWithIds.put(cn.mellator.travel.R.id.layout_car, 81);
    sViewsWithIds.put(cn.mellator.travel.R.id.job_text, 82);
    sViewsWithIds.put(cn.mellator.travel.R.id.layout_service, 83);
    sViewsWithIds.put(cn.mellator.travel.R.id.hobby_text, 84);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_wallet, 85);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_coupon, 86);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_order, 87);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_settings, 88);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_message, 89);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_help, 90);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_about, 91);
    sViewsWithIds.put(cn.mellator.travel.R.id.linear_layout, 92);
    sViewsWithIds.put(cn.mellator.travel.R.id.layout_coupon, 93);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_avatar_frame, 94);
    sViewsWithIds.put(cn.mellator.travel.R.id.company_text, 95);
    sViewsWithIds.put(cn.mellator.travel.R.id.layout_wallet, 96);
    sViewsWithIds.put(cn.mellator.travel.R.id.icon_feedback, 97);
    // Slot 98 is the highest, so the array size of 99 given to mapBindings must stay one larger
    // than the largest slot here, or that slot falls outside the array.
    sViewsWithIds.put(cn.mellator.travel.R.id.remark_text, 98);
}

    /**
     * Any non-zero value means a pass is pending. The constructor replaces the -1L start with
     * 0x1L, and executeBindings clears it to 0.
     */
    public long mDirtyFlags = -1L;

    public MineMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root into 99 slots with no include layouts. An id the inflated tree
        // lacks leaves its slot null, and that null reaches the base class unchanged through the
        // cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 99, null, sViewsWithIds));
    }

    private MineMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Position alone links each argument to a MineFragmentBinding parameter, and each cast
        // runs before the binding exists. The ImageView block starts with slots 88, 89, 87, which
        // shows that slot order and argument order are unrelated.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[31]
            , (androidx.constraintlayout.widget.Group) bindings[28]
            , (androidx.constraintlayout.widget.Group) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[52]
            , null
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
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
        // Stores this instance on the root under the library's dataBinding tag key, where lookups
        // from a view to its binding read it.
        root.setTag(R.id.dataBinding, this);
        // The flags are read and written under this object's lock here, in executeBindings() and in hasPendingBindings().
        synchronized(this) {
                // Bit 0x1 is the only bit this class sets, and it marks the initial pass requested
                // below.
                mDirtyFlags = 0x1L;
        }
        // This schedules executeBindings instead of running it here, so hasPendingBindings stays
        // true until that pass clears the flags.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // The pass binds nothing, and clearing the flags is its whole effect, ending the pending
        // state the constructor began.
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Once executeBindings has run and no bit has been set since, this returns false.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
