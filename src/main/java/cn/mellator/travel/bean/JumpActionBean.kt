/*
 * Holds a jump target as plain strings; jump uses jumpType to choose between a chain of
 * AppJumpHelper attempts and a MarketingDialog that shows imageUrl.
 */
package cn.mellator.travel.bean

import android.content.Context
import jump.AppJumpHelper
import app.ui.MarketingDialog

data class JumpActionBean(val jumpType: Int,
                          val appPackage: String,
                          val appPage: String,
                          val appstorePackage: String,
                          val appstorePage: String,
                          val h5Url: String,
                          val imageUrl: String) {

    /**
     * Any jumpType other than 1 or 2 does nothing, and context is only used by the dialog.
     */
    fun jump(context: Context) {
        // Try the app page, then the app, then the store page and store app, and fall back to the web page
        if (jumpType == 1) {
            // A false return moves on to the next target; the final h5Url result is ignored.
            if (!AppJumpHelper.getInstance().openPage(appPage)) {
                if (!AppJumpHelper.getInstance().launchApp(appPackage)) {
                    if (!AppJumpHelper.getInstance().openPage(appstorePage)) {
                        if (!AppJumpHelper.getInstance().launchApp(appstorePackage)) {
                            AppJumpHelper.getInstance().openPage(h5Url)
                        }
                    }

                }
            }
        } else if (jumpType == 2) {
            MarketingDialog(context, imageUrl).show()
        }
    }


}
