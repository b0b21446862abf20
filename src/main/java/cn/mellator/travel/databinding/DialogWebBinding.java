/*
 * Defines the data-binding type for the dialog_web layout, holding its close image, title text and
 * web view as final fields. The static inflate and bind factories all end in ViewDataBinding calls
 * for R.layout.dialog_web. The overloads without a component argument pass DataBindingUtil's
 * default component to the component-taking overloads. The views reach the fields through the
 * protected constructor, which the concrete subclasses call after mapping the inflated tree.
 */
package cn.mellator.travel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.mellator.travel.R;
import cn.mellator.travel.view.SmartTextView;

public abstract class DialogWebBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final SmartTextView tvTitle;

  @NonNull
  public final WebView webView;

  /**
   * Receives views a subclass has already located; _localFieldCount is passed to ViewDataBinding
   * unchanged.
   */
  protected DialogWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, SmartTextView tvTitle, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  public static DialogWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_web into root, and attaches it there only when attachToRoot
    // is true.
    return ViewDataBinding.<DialogWebBinding>inflateInternal(inflater, R.layout.dialog_web, root, attachToRoot, component);
  }

  public static DialogWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated tree stands alone and no parent
    // layout params are applied.
    return ViewDataBinding.<DialogWebBinding>inflateInternal(inflater, R.layout.dialog_web, null, false, component);
  }

  public static DialogWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWebBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from dialog_web instead of inflating a new one; the cast
    // assumes the binder found for that layout is a DialogWebBinding.
    return (DialogWebBinding)bind(component, view, R.layout.dialog_web);
  }
}
