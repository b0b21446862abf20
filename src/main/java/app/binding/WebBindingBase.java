/*
 * Abstract base for a web page binding that keeps the container, back button, loading bar,
 * toolbar, title text and DensityWebView as public final fields, which callers use directly.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.mellator.travel.view.DensityWebView;
import cn.mellator.travel.view.PressImageView;

public abstract class WebBindingBase extends ViewDataBinding {
    public WebBindingBase(Object bindingComponent, View root, int localFieldCount, FrameLayout containerLayout, PressImageView backButton, ProgressBar loadingBar, RelativeLayout toolbarLayout, TextView titleText, DensityWebView webView) {
        // The six views must arrive in this parameter order. Each field is assigned once here and
        // never changes afterwards.
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.backButton = backButton;
        this.loadingBar = loadingBar;
        this.toolbarLayout = toolbarLayout;
        this.titleText = titleText;
        this.webView = webView;
    }

    public final FrameLayout containerLayout;
    public final PressImageView backButton;
    public final ProgressBar loadingBar;
    public final RelativeLayout toolbarLayout;
    public final TextView titleText;
    public final DensityWebView webView;
}
