/*
 * Static TextView helpers that change one compound drawable or the text while leaving everything
 * else as it is. Each drawable setter reads the current four drawables and writes them back with
 * one slot replaced; setTextIfChanged calls setText only when the new text differs from the
 * current one.
 */
package widget;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.widget.TextView;

public class BindingAdapters {

    /**
     * Replaces the left compound drawable, sized to its intrinsic bounds.
     */
    public static void setLeftDrawable(TextView view, Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = view.getCompoundDrawables();
        // Order is left, top, right, bottom; the other three slots are passed back unchanged, and
        // a null drawable clears the left one.
        view.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Replaces the start compound drawable, sized to its intrinsic bounds.
     */
    public static void setStartDrawableRelative(TextView view, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        // Relative order is start, top, end, bottom, so start follows the layout direction.
        view.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Replaces the end compound drawable, sized to its intrinsic bounds.
     */
    public static void setEndDrawableRelative(TextView view, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelative(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * Sets the text only when it differs from the current one.
     */
    public static void setTextIfChanged(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();

        if (text == oldText) {
            return;
        }

        // Null new text against empty current text counts as unchanged.
        if (text == null && oldText.length() == 0) {
            return;
        }

        // Spanned text is compared with equals; other text is compared character by character, so
        // a String "abc" against a current Spanned "abc" counts as unchanged.
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else {
            boolean changed;

            if ((text == null) != (oldText == null)) {
                changed = true;
            } else if (text == null) {
                changed = false;
            } else {
                int length = text.length();

                if (length != oldText.length()) {
                    changed = true;
                } else {
                    changed = false;
                    for (int i = 0; i < length; ++i) {
                        if (text.charAt(i) != oldText.charAt(i)) {
                            changed = true;
                            break;
                        }
                    }
                }
            }

            if (!changed) {
                return;
            }
        }

        view.setText(text);
    }

}
