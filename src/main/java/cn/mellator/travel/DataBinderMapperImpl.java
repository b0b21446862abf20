/*
 * Resolves Android data binding classes for this module's layouts. getDataBinder first turns a
 * layout resource id into a small local number through layoutIds, then switches on that number and
 * compares the view's tag string to pick the binding class, so a layout with a portrait variant
 * can yield a different binding than its default one. getLayoutId runs the other way, turning a
 * tag back into a resource id through InnerLayoutIdLookup. collectDependencies supplies the
 * mappers of two library modules. The two tables are filled in static initializers and must stay
 * consistent with each other and with the switch.
 */
package cn.mellator.travel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.CardItemBinding;
import app.binding.DeviceInfoBindingImpl;
import app.binding.ImageItemBinding;
import app.binding.InfoPanelBindingImpl;
import app.binding.ItemHeaderBindingImpl;
import app.binding.ListItemBinding;
import app.binding.ListBaseBindingImpl;
import app.binding.ListPageBindingAltImpl;
import app.binding.ListPageBindingImpl;
import app.binding.MineAltBindingImpl;
import app.binding.MineHeaderBinding;
import app.binding.MineHeaderCompatBinding;
import app.binding.MineMainBindingImpl;
import app.binding.ThumbItemBinding;
import app.binding.ToolbarItemBinding;
import app.binding.TripCardBindingAltImpl;
import app.binding.TripCardBindingImpl;
import app.binding.WebPageBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder treats 0 as a layout this mapper does not handle.
     */
    private static final int LAYOUT_ACTIVITYHOME1 = 1;
    private static final int LAYOUT_ACTIVITYMARKETING = 2;
    private static final int LAYOUT_DIALOGDEVICENONETWORK = 3;
    private static final int LAYOUT_DIALOGFEEDBACKVIEW = 4;
    private static final int LAYOUT_DIALOGHTMLSTATEMENT = 5;
    private static final int LAYOUT_DIALOGMARKETING = 6;
    private static final int LAYOUT_FRAGMENTEQUITY = 7;
    private static final int LAYOUT_FRAGMENTEVENT = 8;
    private static final int LAYOUT_FRAGMENTMINE = 9;
    private static final int LAYOUT_FRAGMENTSETTING = 10;
    private static final int LAYOUT_ITEMFUNCTION = 11;
    private static final int LAYOUT_LAYOUTMINEHEADER = 12;
    private static final int LAYOUT_LAYOUTTRIPANDEMQQA = 13;

    /**
     * Maps a layout resource id to its local number, with the initial capacity sized for the 13
     * layouts listed below.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(13);

    static {
        // The keys must equal the resource ids used in InnerLayoutIdLookup, and each value must
        // match its LAYOUT_ constant. If they drift, getDataBinder dispatches to the wrong case or returns
        // null.
        layoutIds.put(R.layout.activity_home1, 1);
        layoutIds.put(R.layout.activity_marketing, 2);
        layoutIds.put(R.layout.dialog_settings_network, 3);
        layoutIds.put(R.layout.dialog_feedback_view, 4);
        layoutIds.put(R.layout.dialog_html_statement, 5);
        layoutIds.put(R.layout.dialog_marketing, 6);
        layoutIds.put(R.layout.include_list_box, 7);
        layoutIds.put(R.layout.event_base, 8);
        layoutIds.put(R.layout.fragment_mine, 9);
        layoutIds.put(R.layout.screen_layout, 10);
        layoutIds.put(R.layout.item_function, 11);
        layoutIds.put(R.layout.trip_card, 12);
        layoutIds.put(R.layout.dialog_info, 13);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity matches the two mappers added below, and each call builds new mapper
        // instances rather than reusing them.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }
    
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id gives 0 here, so the switch is skipped and the method falls through
        // to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The data binding build writes this tag into the root view, and it names the resource
            // folder plus the layout, for example "layout-port/fragment_mine_0".
            final Object tag = view.getTag();
            if(tag == null) {
                // A known layout without a tag cannot be matched to any variant, so this throws
                // instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                // The tag decides the class: a view tagged "layout-port/activity_home1_0" gets
                // ListPageBindingAltImpl, while "layout/activity_home1_0" gets
                // ListPageBindingImpl.
                case  LAYOUT_ACTIVITYHOME1: {
                    if("layout-port/activity_home1_0".equals(tag)) {
                        return new ListPageBindingAltImpl(bindingComponent, view);
                    }
                    if("layout/activity_home1_0".equals(tag)) {
                        return new ListPageBindingImpl(bindingComponent, view);
                    }
                    // Any other tag, such as one from a folder variant not listed here, is
                    // rejected, and the received tag is put in the message.
                    throw new IllegalArgumentException("The tag for activity_home1 is invalid. Received: " + tag);
                }
                // Layouts with a single variant accept only their "layout/" tag, and any other tag
                // throws.
                case  LAYOUT_ACTIVITYMARKETING: {
                    if("layout/activity_marketing_0".equals(tag)) {
                        return new CardItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_marketing is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGDEVICENONETWORK: {
                    if("layout/dialog_device_no_network_0".equals(tag)) {
                        return new MineHeaderBinding(bindingComponent, view);
                    }
                    if("layout-port/dialog_device_no_network_0".equals(tag)) {
                        return new MineHeaderCompatBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_device_no_network is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGFEEDBACKVIEW: {
                    if("layout/dialog_feedback_view_0".equals(tag)) {
                        return new ImageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_feedback_view is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGHTMLSTATEMENT: {
                    if("layout/dialog_html_statement_0".equals(tag)) {
                        return new WebPageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_html_statement is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGMARKETING: {
                    if("layout/dialog_marketing_0".equals(tag)) {
                        return new ThumbItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_marketing is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTEQUITY: {
                    if("layout/fragment_equity_0".equals(tag)) {
                        return new ListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_equity is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTEVENT: {
                    if("layout/fragment_event_0".equals(tag)) {
                        return new ListBaseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_event is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMINE: {
                    if("layout-port/fragment_mine_0".equals(tag)) {
                        return new MineAltBindingImpl(bindingComponent, view);
                    }
                    if("layout/fragment_mine_0".equals(tag)) {
                        return new MineMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSETTING: {
                    if("layout/fragment_setting_0".equals(tag)) {
                        return new DeviceInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFUNCTION: {
                    if("layout/item_function_0".equals(tag)) {
                        return new ItemHeaderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_function is invalid. Received: " + tag);
                }
                // Here the default tag gives TripCardBindingImpl and the portrait tag gives
                // TripCardBindingAltImpl, whatever name the resource id carries.
                case  LAYOUT_LAYOUTMINEHEADER: {
                    if("layout/layout_mine_header_0".equals(tag)) {
                        return new TripCardBindingImpl(bindingComponent, view);
                    }
                    if("layout-port/layout_mine_header_0".equals(tag)) {
                        return new TripCardBindingAltImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_mine_header is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTTRIPANDEMQQA: {
                    if("layout-port/layout_trip_and_emq_qa_0".equals(tag)) {
                        return new ToolbarItemBinding(bindingComponent, view);
                    }
                    if("layout/layout_trip_and_emq_qa_0".equals(tag)) {
                        return new InfoPanelBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_trip_and_emq_qa is invalid. Received: " + tag);
                }
            }
        }
        // This line is reached only for ids missing from layoutIds, because every local number
        // from 1 to 13 has a case that either returns or throws. Null tells the caller this mapper
        // has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is inspected, and a missing tag on a known layout still
            // throws. No case builds a binding from several views, so every call that does not
            // throw returns null.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Keeping the tag table in a nested class means it is built on the first use of getLayoutId,
     * not when the mapper class loads.
     */
    public static class InnerLayoutIdLookup {
        /**
         * There are eighteen entries, one per tag, because the five layouts with a portrait
         * variant contribute two tags each that share one resource id.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

        static {
            // Both tags of a layout lead to the same resource id, and getDataBinder later tells
            // them apart again by comparing the tag itself.
            sKeys.put("layout-port/activity_home1_0", R.layout.activity_home1);
            sKeys.put("layout/activity_home1_0", R.layout.activity_home1);
            sKeys.put("layout/activity_marketing_0", R.layout.activity_marketing);
            sKeys.put("layout/dialog_device_no_network_0", R.layout.dialog_settings_network);
            sKeys.put("layout-port/dialog_device_no_network_0", R.layout.dialog_settings_network);
            sKeys.put("layout/dialog_feedback_view_0", R.layout.dialog_feedback_view);
            sKeys.put("layout/dialog_html_statement_0", R.layout.dialog_html_statement);
            sKeys.put("layout/dialog_marketing_0", R.layout.dialog_marketing);
            sKeys.put("layout/fragment_equity_0", R.layout.include_list_box);
            sKeys.put("layout/fragment_event_0", R.layout.event_base);
            sKeys.put("layout-port/fragment_mine_0", R.layout.fragment_mine);
            sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
            sKeys.put("layout/fragment_setting_0", R.layout.screen_layout);
            sKeys.put("layout/item_function_0", R.layout.item_function);
            sKeys.put("layout/layout_mine_header_0", R.layout.trip_card);
            sKeys.put("layout-port/layout_mine_header_0", R.layout.trip_card);
            sKeys.put("layout-port/layout_trip_and_emq_qa_0", R.layout.dialog_info);
            sKeys.put("layout/layout_trip_and_emq_qa_0", R.layout.dialog_info);
        }
    }
}
