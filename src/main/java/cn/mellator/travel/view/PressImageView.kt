/*
 * ImageView that dims itself while pressed, giving a press effect without a separate pressed
 * drawable.
 */
package cn.mellator.travel.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * 点击图片按下效果
 */
open class PressImageView : ImageView {

    private val pressedAlpha: Float = 0.3f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Runs on every drawable state change, so alpha becomes 0.3 while pressed and 1 on
        // release. Any alpha set elsewhere is overwritten at the next change.
        alpha = if (isPressed) pressedAlpha else 1F
    }
}
