/*
 * Kotlin entry points that forward dp conversion to CommonUtils.dpToPx and show a short toast on
 * the receiver Context.
 */
package androidx.appcompat.widget

import android.content.Context
import android.widget.Toast

/** The app's dp-to-px and toast helpers under this package (not part of appcompat). */
fun dp2px(dp: Float, context: Context): Float = CommonUtils.dpToPx(dp, context)

fun Context.showToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
