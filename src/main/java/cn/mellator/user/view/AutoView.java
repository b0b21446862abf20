/*
 * Plain View counterpart of the auto-fit text view: minimum sizes, padding and layout params are
 * rescaled through ScreenAdapter, but here every scaling path first checks enabledAutoFit. Padding
 * and layout params are scaled at most once each, tracked by counters. setAutoLayoutParams forces
 * one scaled layout-params pass even when auto-fit is off. Only the two constructors that receive
 * attributes read the auto-fit and square flags; the context-only one keeps the defaults true and
 * false.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.util.AutoFittable;
import app.util.ScreenAdapter;

/**
 * A {@link View} that can use the screen adapter.
 */
public class AutoView extends View implements AutoFittable {
   public boolean enabledAutoFit = true;
   public boolean isSquare = false;
   public int paddingApplied = 0;
   public int layoutParamsApplied = 0;

   @Override
   public boolean isSquare() {
      return this.isSquare;
   }

   @Override
   public boolean getEnabledAutoFit() {
      return this.enabledAutoFit;
   }

   /**
    * Applies applyAutoFit regardless of enabledAutoFit; setting the counter to 1 makes any later
    * setLayoutParams call skip scaling.
    */
   public void setAutoLayoutParams(ViewGroup.LayoutParams params) {
      layoutParamsApplied = 1;
      super.setLayoutParams(ScreenAdapter.getInstance().applyAutoFit(this, params));
   }

   public void setEnabledAutoFit(boolean enabled) {
      this.enabledAutoFit = enabled;
   }

   public void setIsSquare(boolean square) {
      this.isSquare = square;
   }

   @Override
   public void setLayoutParams(ViewGroup.LayoutParams params) {
      // While auto-fit is off the counter is not advanced, so if auto-fit is turned on later, the
      // next call is still scaled.
      if (enabledAutoFit && layoutParamsApplied == 0) {
         super.setLayoutParams(ScreenAdapter.getInstance().applyAutoFit(this, params));
         layoutParamsApplied++;
      } else {
         super.setLayoutParams(params);
      }

   }

   @Override
   public void setMinimumHeight(int minHeight) {
      super.setMinimumHeight(this.enabledAutoFit ? ScreenAdapter.getInstance().scaleVertical(this, minHeight) : minHeight);
   }

   @Override
   public void setMinimumWidth(int minWidth) {
      if (this.enabledAutoFit) {
         minWidth = ScreenAdapter.getInstance().scaleSizeFor(this.getContext(), minWidth, true, false);
      }

      super.setMinimumWidth(minWidth);
   }

   @Override
   public void setPadding(int left, int top, int right, int bottom) {
      // As with layout params, padding set while auto-fit is off leaves the counter at 0.
      if (this.enabledAutoFit && paddingApplied == 0) {
         super.setPadding(
                 ScreenAdapter.getInstance().scaleSizeFor(this.getContext(), left, true, false),
                 ScreenAdapter.getInstance().scaleVertical(this, top),
                 ScreenAdapter.getInstance().scaleSizeFor(this.getContext(), right, true, false),
                 ScreenAdapter.getInstance().scaleVertical(this, bottom)
         );
         paddingApplied++;
      } else {
         super.setPadding(left, top, right, bottom);
      }

   }

   public AutoView(Context context) {
      super(context);
   }

   public AutoView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AutoView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.enabledAutoFit = ScreenAdapter.getInstance().isEnabledAutoFit(context, attrs);
      this.isSquare = ScreenAdapter.getInstance().isSquare(context, attrs);
   }
}
