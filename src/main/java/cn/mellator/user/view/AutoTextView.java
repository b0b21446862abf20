/*
 * Makes a TextView whose sizes go through the shared ScreenAdapter singleton: text size, compound
 * drawable padding, line spacing, minimum and maximum width, minimum height and padding are
 * rescaled before they reach TextView. The constructor reads the auto-fit and square flags from
 * the XML attributes. It then feeds the inflated text size and padding back through the overridden
 * setters, so values from the layout are scaled too. Padding and layout params are scaled only on
 * their first call, and later calls are passed on as given. Both flags are exposed through the
 * AutoFittable getters.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AutoFittable;
import app.util.ScreenAdapter;

/**
 * A {@link TextView} that can use the screen adapter.
 */
public class AutoTextView extends TextView implements AutoFittable {
   public boolean enabledAutoFit = true;
   public boolean isSquare = false;
   /**
    * Counts scaled setPadding calls; once it is non-zero, padding is passed through unscaled, so
    * re-applying the current padding does not scale it a second time.
    */
   public int paddingApplied = 0;
   /**
    * Counts scaled setLayoutParams calls; only the first call goes through applyAutoFit, so params
    * that were already adjusted once are not adjusted again.
    */
   public int layoutParamsApplied = 0;

   @Override
   public boolean isSquare() {
      return this.isSquare;
   }

   @Override
   public boolean getEnabledAutoFit() {
      return this.enabledAutoFit;
   }

   @Override
   public void setCompoundDrawablePadding(int pad) {
      super.setCompoundDrawablePadding(ScreenAdapter.getInstance().scaleIfEnabled(this, pad));
   }

   public void setEnabledAutoFit(boolean enabled) {
      this.enabledAutoFit = enabled;
   }

   public void setIsSquare(boolean square) {
      this.isSquare = square;
   }

   @Override
   public void setLayoutParams(ViewGroup.LayoutParams params) {
      if (layoutParamsApplied == 0) {
         super.setLayoutParams(ScreenAdapter.getInstance().applyAutoFit(this, params));
         layoutParamsApplied++;
      } else {
         super.setLayoutParams(params);
      }
   }

   @Override
   public void setLineSpacing(float add, float mult) {
      // The extra spacing is truncated to int before scaling, so 4.7f is scaled as 4; the
      // multiplier is passed on unchanged.
      super.setLineSpacing(ScreenAdapter.getInstance().scaleSize(this.getContext(), (int)add, true), mult);
   }

   @Override
   public void setMaxWidth(int max) {
      // -1 and Integer.MAX_VALUE are passed through unscaled; only an ordinary pixel limit is
      // converted.
      if (max != -1 && max != Integer.MAX_VALUE) {
         max = ScreenAdapter.getInstance().scaleSizeFor(this.getContext(), max, true, false);
      }

      super.setMaxWidth(max);
   }

   @Override
   public void setMinimumHeight(int minHeight) {
      super.setMinimumHeight(ScreenAdapter.getInstance().scaleVertical(this, minHeight));
   }

   @Override
   public void setMinimumWidth(int minWidth) {
      super.setMinimumWidth(ScreenAdapter.getInstance().scaleSizeFor(this.getContext(), minWidth, true, false));
   }

   @Override
   public void setPadding(int left, int top, int right, int bottom) {
      if (paddingApplied == 0) {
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

   @Override
   public void setTextSize(float size) {
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX. The size is scaled as whole pixels, with any
      // fraction dropped, and applied as pixels rather than in the sp unit that TextView's
      // one-argument form uses.
      this.setTextSize(0, (float)ScreenAdapter.getInstance().scaleIfEnabled(this, (int)size));
   }

   @Override
   public void setTextSize(int unit, float size) {
      // The unit is passed through as given; size is not scaled here.
      super.setTextSize(unit, size);
   }

   public AutoTextView(Context context) {
      this(context, (AttributeSet)null);
   }

   public AutoTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // enabledAutoFit is read from attrs first, so a layout that disables auto-fit keeps its text
      // size unscaled.
      this.enabledAutoFit = ScreenAdapter.getInstance().isEnabledAutoFit(context, attrs);
      this.isSquare = ScreenAdapter.getInstance().isSquare(context, attrs);
      // getTextSize() returns pixels, which the one-argument setTextSize above scales and sets
      // back as pixels.
      this.setTextSize(this.getTextSize());
      // Re-applies the inflated padding through setPadding so that its first, scaling branch
      // converts it; later setPadding calls keep their values.
      this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
   }
}
