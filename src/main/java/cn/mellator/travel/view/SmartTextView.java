/*
 * A plain AppCompatTextView subclass that adds no behaviour; each of its three constructors passes
 * its arguments straight to the parent.
 */
package cn.mellator.travel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView of the app's dialogs.
 */
public class SmartTextView extends AppCompatTextView {

    public SmartTextView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML, with attrs holding the layout's attributes.
     */
    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
