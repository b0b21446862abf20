/*
 * Abstract binding for a three-view header item whose constructor forwards only component, root
 * and observer count to ViewDataBinding.
 */
package app.binding;

import android.view.View;

public abstract class ItemHeaderBinding extends androidx.databinding.ViewDataBinding {

  public ItemHeaderBinding(Object component, View root, int count
      , android.widget.ImageView imageView7
      , android.widget.TextView textViewHeada
      , android.widget.LinearLayout linearLayout29
      ) {
    super(component, root, count);
  }
}
