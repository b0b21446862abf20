/*
 * Supplies the content of a dialog through ViewDialog.ContentView. The dialog host asks getSize
 * for the dialog's dimensions and calls createView, which inflates a layout into this FrameLayout
 * and wires the close control to dismiss the dialog. If a view model was attached with setVM
 * beforehand, createView also hands it the image view so it can load an ad into it.
 */
package cn.mellator.travel.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.mellator.travel.R;
import cn.mellator.travel.modular.setting.FeedbackViewModel;

import dialog.ViewDialog;

import tuple.ValuePair;

public class FeedbackView extends FrameLayout implements ViewDialog.ContentView, View.OnClickListener {
    /**
     * Only read inside createView, so setVM must be called before the dialog creates its view, or
     * the image is never filled.
     */
    public FeedbackViewModel viewModel;
    /**
     * Set in createView and used by the close click, so onClick relies on createView having run
     * first.
     */
    public DialogInterface dialog;

    public FeedbackView(Activity context) {
        super(context);
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    // Width and height of the dialog, both derived from the same dimension
    @Override
    public ValuePair<Integer, Integer> getSize() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: with a 600px dimension, portrait gives 600 by 702, since 600 × 1.17 is
            // truncated to an int.
            return new ValuePair<>((int) getResources().getDimension(2131100295), (int) (getResources().getDimension(2131100295) * 1.17));
        } else {
            // Landscape uses a shorter height: the same 600px dimension gives 600 by 360.
            return new ValuePair<>((int) getResources().getDimension(2131100295), (int) (getResources().getDimension(2131100295) * 0.6));
        }
    }

    @Override
    public View createView(Context context, DialogInterface dialog) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.dialog = dialog;
        // Passing this with attachToRoot true returns this FrameLayout itself, so lookups on
        // viewGroup and on this reach the same children.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(2131427368, this, true);

        View fl_close = viewGroup.findViewById(R.id.fl_close);
        fl_close.setOnClickListener(this);

        ImageView qrcode_iv = findViewById(R.id.qrcode_iv);
        // Without a view model, the image view keeps whatever the layout gives it.
        if (null != viewModel) {
            viewModel.loadAd(qrcode_iv);
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.fl_close) {
            dialog.dismiss();
        }
    }

    public void setVM(FeedbackViewModel vm) {
        this.viewModel = vm;
    }
}
