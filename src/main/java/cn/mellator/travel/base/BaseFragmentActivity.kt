/*
 * Scales the app's font size from the screen's size in density-independent pixels, and builds the
 * screen from a view that subclasses supply. Every call to getResources recomputes the scale and
 * writes it into the shared configuration, so text sizes follow the current orientation. onCreate
 * calls createContentView once, after super.onCreate. The other overrides only pass through to
 * super.
 */
package cn.mellator.travel.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View

import androidx.fragment.app.FragmentActivity

abstract class BaseFragmentActivity : FragmentActivity() {

    override fun getChangingConfigurations(): Int {
        return super.getChangingConfigurations()
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        val density = res.displayMetrics.density
        val densityWidth = res.displayMetrics.widthPixels.toFloat()
        val densityHeight = res.displayMetrics.heightPixels.toFloat()
        val config = res.configuration
        // Wide screens below a 1.4 ratio divide height by 1280, wider ones by 600, and portrait
        // divides width by 768. For example, 1920x1080 at density 2 is not under 1512, so the
        // scale is 1080/2/600 = 0.9.
        if (densityWidth > densityHeight) {
            if (densityWidth < densityHeight * 1.4) {
                config.fontScale = densityHeight / density / 1280
            } else {
                config.fontScale = densityHeight / density / 600
            }
        } else {
            config.fontScale = densityWidth / density / 768
        }
        // Applies the new fontScale so sp-based text uses it.
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    //创建ContentView
    open fun createContentView(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
    }
}
