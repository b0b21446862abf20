/*
 * A bulletin view that removes its old child views before taking a new adapter and stops flipping
 * when that adapter's a() returns 1.
 */
package cn.mellator.travel.modular.mine.ui

import android.content.Context
import android.util.AttributeSet
import me.bakumon.library.view.BulletinView
import p5.a_2
import app.log.LogUtils

class RemindFlipperView : BulletinView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    override fun setAdapter(adapter: a_2<*>?) {
        LogUtils.debug(
            "RemindFlipperView",
            "adapter %s",
            if (adapter == null) null else adapter.a()
        )
        removeAllViews()
        super.setAdapter(adapter)
        // This check comes after super.setAdapter, so the stop is applied once the base class has
        // taken the adapter.
        if (adapter != null && adapter.a() == 1) {
            stopFlipping()
        }
    }

}
