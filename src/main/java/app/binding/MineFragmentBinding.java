/*
 * Abstract binding that receives every view of its layout as a constructor argument and keeps a
 * chosen set of them in public final fields. A concrete subclass casts the mapped views and passes
 * them in the declared order. This class only holds references: it has no executeBindings, dirty
 * flags or observable state of its own. Callers work with the views directly, for example by
 * setting visibility on a Group field to show or hide several views together, or by filling the
 * text fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.mellator.travel.modular.mine.ui.MineHeaderView;

public abstract class MineFragmentBinding extends ViewDataBinding {
    /**
     * Arguments are positional, so a subclass must pass each view in exactly this order. A
     * misplaced argument of the same type still compiles: swapping the first two TextView
     * arguments would quietly exchange nameText and roleText. A wrong type in a slot fails
     * earlier, at the subclass's cast.
     */
    public MineFragmentBinding(Object bindingComponent, View root, int localFieldCount, Group groupUserInfo, Group groupLogin, Group groupGuest, Guideline left, Guideline center, Guideline center2, Guideline right, ImageView iconSettings, ImageView iconMessage, ImageView iconOrder, ImageView iconWallet, ImageView iconCoupon, ImageView iconHelp, ImageView iconAbout, ImageView iconAssistant, ImageView iconShare, ImageView iconVip, ImageView iconCar, ImageView iconService, ImageView iconFeedback, ImageView iconLogout, ImageView ivMap, ImageView ivPhone, ImageView iconAvatarFrame, ImageView ivMessage, ImageView ivCountry, ImageView ivCity, ImageView ivSchool, ImageView ivJob, ImageView ivHobby, LinearLayout linearLayout, LinearLayout layoutOrders, LinearLayout layoutWallet, LinearLayout layoutCoupon, LinearLayout layoutCar, LinearLayout layoutService, LinearLayout layoutHelp, LinearLayout layoutSettings, LinearLayoutCompat layoutUserContainer, LinearLayout layoutShare, MineHeaderView headerView, RadioGroup roleRadioGroup, RadioButton rbMale, RadioButton rbFemale, RadioButton btnEnd, View v_after, TextView nameText, TextView roleText, TextView phoneText, TextView pointsText, TextView balanceText, TextView locationText, TextView couponText, TextView orderText, TextView couponHintText, TextView carText, TextView serviceText, TextView helpText, TextView tipText, TextView remarkText, TextView addressText, TextView labelVipText, TextView phoneHintText, TextView nameText2, TextView genderText, TextView birthdayText, TextView phoneText2, TextView emailText, TextView companyText, TextView jobText, TextView hobbyText, TextView schoolText, TextView cityText, TextView countryText, TextView isdTextView, TextView zipText, TextView bankText, TextView cardText, TextView labelPhoneText, TextView accountText, TextView passwordText, TextView tokenText, TextView labelAssistantText, TextView versionText, TextView checkUpdateText, TextView updateText, TextView noticeText, TextView feedbackText, TextView policyText, TextView agreementText, TextView privacyText, TextView labelAssistantArrow, TextView businessText, TextView aboutText, TextView contactText, TextView websiteText, TextView siteText, TextView weiboText, View v_end) {
        // localFieldCount tells ViewDataBinding how many observable local fields it tracks. The
        // subclasses in this package pass 0 because they observe none.
        super(bindingComponent, root, localFieldCount);
        // Every field is final and is assigned only here. A null argument therefore stays null for
        // the object's lifetime, and callers must check before use if the layout might lack that
        // view.
        this.groupUserInfo = groupUserInfo;
        this.groupLogin = groupLogin;
        this.groupGuest = groupGuest;
        this.iconSettings = iconSettings;
        this.iconMessage = iconMessage;
        this.iconOrder = iconOrder;
        this.iconWallet = iconWallet;
        this.iconCoupon = iconCoupon;
        this.iconHelp = iconHelp;
        this.iconAbout = iconAbout;
        this.iconShare = iconShare;
        this.iconVip = iconVip;
        this.iconCar = iconCar;
        this.iconService = iconService;
        this.iconFeedback = iconFeedback;
        this.iconLogout = iconLogout;
        this.iconAvatarFrame = iconAvatarFrame;
        this.layoutOrders = layoutOrders;
        this.layoutWallet = layoutWallet;
        this.layoutCoupon = layoutCoupon;
        this.layoutCar = layoutCar;
        this.layoutService = layoutService;
        this.layoutHelp = layoutHelp;
        this.layoutSettings = layoutSettings;
        this.layoutShare = layoutShare;
        this.headerView = headerView;
        this.roleRadioGroup = roleRadioGroup;
        this.nameText = nameText;
        this.roleText = roleText;
        this.phoneText = phoneText;
        this.pointsText = pointsText;
        this.balanceText = balanceText;
        this.couponText = couponText;
        this.orderText = orderText;
        this.carText = carText;
        this.serviceText = serviceText;
        this.helpText = helpText;
        this.tipText = tipText;
        this.remarkText = remarkText;
        this.addressText = addressText;
        this.phoneHintText = phoneHintText;
        this.genderText = genderText;
        this.birthdayText = birthdayText;
        this.emailText = emailText;
        this.companyText = companyText;
        this.jobText = jobText;
        this.hobbyText = hobbyText;
        this.schoolText = schoolText;
        this.cityText = cityText;
        this.countryText = countryText;
        this.zipText = zipText;
        this.bankText = bankText;
        this.cardText = cardText;
        this.accountText = accountText;
        this.passwordText = passwordText;
        this.tokenText = tokenText;
        this.versionText = versionText;
        this.updateText = updateText;
        this.noticeText = noticeText;
        this.feedbackText = feedbackText;
        this.policyText = policyText;
        this.agreementText = agreementText;
        this.privacyText = privacyText;
        this.aboutText = aboutText;
        this.contactText = contactText;
        this.websiteText = websiteText;
        this.weiboText = weiboText;
    }

    /**
     * Three ConstraintLayout Group widgets. Setting visibility on a Group applies it to each view
     * the Group references in the layout, so callers can switch a whole section with one call.
     */
    public final Group groupUserInfo;
    public final Group groupLogin;
    public final Group groupGuest;
    /**
     * Icon ImageViews are exposed directly. Images, click listeners or visibility set on them by
     * callers persist, because this class never rebinds them.
     */
    public final ImageView iconSettings;
    public final ImageView iconMessage;
    public final ImageView iconOrder;
    public final ImageView iconWallet;
    public final ImageView iconCoupon;
    public final ImageView iconHelp;
    public final ImageView iconAbout;
    public final ImageView iconShare;
    public final ImageView iconVip;
    public final ImageView iconCar;
    public final ImageView iconService;
    public final ImageView iconFeedback;
    public final ImageView iconLogout;
    public final ImageView iconAvatarFrame;
    /**
     * LinearLayout rows are exposed as containers, so hiding one hides all of its children at
     * once.
     */
    public final LinearLayout layoutOrders;
    public final LinearLayout layoutWallet;
    public final LinearLayout layoutCoupon;
    public final LinearLayout layoutCar;
    public final LinearLayout layoutService;
    public final LinearLayout layoutHelp;
    public final LinearLayout layoutSettings;
    public final LinearLayout layoutShare;
    /**
     * The header is typed as MineHeaderView, so callers can reach that view's own methods without
     * a cast.
     */
    public final MineHeaderView headerView;
    /**
     * The RadioGroup is held as a field, and callers can query or change its checked child through
     * the RadioGroup API.
     */
    public final RadioGroup roleRadioGroup;
    /**
     * TextView fields make up most of the class. Since no code here sets text, each shows only its
     * layout default until a caller writes to it.
     */
    public final TextView nameText;
    public final TextView roleText;
    public final TextView phoneText;
    public final TextView pointsText;
    public final TextView balanceText;
    public final TextView couponText;
    public final TextView orderText;
    public final TextView carText;
    public final TextView serviceText;
    public final TextView helpText;
    public final TextView tipText;
    public final TextView remarkText;
    public final TextView addressText;
    public final TextView phoneHintText;
    public final TextView genderText;
    public final TextView birthdayText;
    public final TextView emailText;
    public final TextView companyText;
    public final TextView jobText;
    public final TextView hobbyText;
    public final TextView schoolText;
    public final TextView cityText;
    public final TextView countryText;
    public final TextView zipText;
    public final TextView bankText;
    public final TextView cardText;
    public final TextView accountText;
    public final TextView passwordText;
    public final TextView tokenText;
    public final TextView versionText;
    public final TextView updateText;
    public final TextView noticeText;
    public final TextView feedbackText;
    public final TextView policyText;
    public final TextView agreementText;
    public final TextView privacyText;
    public final TextView aboutText;
    public final TextView contactText;
    public final TextView websiteText;
    public final TextView weiboText;
}
