/*
 * Settings screen that shows the app version and the login state and handles taps by view id. It
 * registers itself with EventCenter in onCreate and unregisters in onDestroy, and its onLogin and
 * onLogout callbacks set the binding's isLogin flag. Taps open an HTML page or the feedback view
 * inside a ContentDialog, log out, or start a manual upgrade check. Before a new check starts, any
 * session kept in UrlParams.currentSession is stopped, and the new session is then stored there.
 */
package cn.mellator.travel.modular.setting

import android.os.Bundle
import android.view.View

import app.support.common.upgrade.UrlParams

import base.app.core.common.ContentDialog
import base.app.core.common.EventCenter
import base.app.core.databinding.ActivitySettingBinding
import base.app.core.listener.AccountListener

import base.app.user.AccountManager

import com.quamedex.bases.upgrade.UpgradeManager
import com.quamedex.bases.upgrade.UpgradeSession
import com.quamedex.bases.upgrade.impl.universal.DefaultInstaller
import com.quamedex.bases.upgrade.impl.universal.DefaultNotifier
import com.quamedex.bases.upgrade.impl.universal.LoadingDialogHandler
import com.quamedex.bases.upgrade.impl.universal.UpgradeConfig
import com.quamedex.bases.upgrade.impl.universal.UpgradeDefaults

import com.quamedex.bases.utils.AppUtils

import cn.mellator.travel.CarApplication
import cn.mellator.travel.R
import cn.mellator.travel.base.BaseFragmentActivity
import cn.mellator.travel.view.FeedbackView
import cn.mellator.travel.view.HtmlShowView
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean

import java.util.Locale

class SettingActivity : BaseFragmentActivity(), View.OnClickListener, AccountListener {

    /**
     * 根布局
     */
    override fun getRootView(): View {
        return mBinding.root
    }

    /**
     * The binding is lazy, so the first access creates it, whether that comes from getRootView or
     * onCreate, and both then share the same instance.
     */
    val mBinding: ActivitySettingBinding by lazy {
        ActivitySettingBinding.inflate(layoutInflater)
    }

    /**
     * 获取版本信息
     */
    override fun showVersion() {
        // getString inserts the version name into the resource's format, and String.format with
        // Locale.CHINA is then applied to that finished text.
        mBinding.versionDesc.text = String.format(Locale.CHINA,getString(R.string.setting_version, AppUtils.getVerName(this)))
    }

    override fun onLogin(token: Token) {
        mBinding.isLogin = true
    }

    override fun onLogout() {
        mBinding.isLogin = false
    }

    override fun onClick(view: View?) {
        // A null view matches no branch, so the tap is ignored.
        when (view?.id) {
            R.id.back -> {
                finish()
            }
            R.id.privacy_policy -> {
                val content: String = "http://plat.example/page/usePrivacy.html"
                ContentDialog(this, HtmlShowView(this, getString(R.string.privacy_policy), content)).show()
            }
            R.id.update_describe -> {
                val content: String = "http://plat.example/page/useLicense.html"
                ContentDialog(this, HtmlShowView(this, getString(R.string.update_describe), content)).show()
            }
            R.id.feedback -> {
                ContentDialog(this, FeedbackView(this, R.drawable.float_icon_normal)).show()
            }
            R.id.logout -> {
                // The isLogin flag is not changed here; it is only cleared when onLogout is
                // called.
                AccountManager.get().logout()
            }
            R.id.check_upgrade -> {
                //检测更新，结束上一次的升级会话
                UrlParams.currentSession?.let { UpgradeManager.get().stopSession(it) }
                val disposable=UpgradeConfig.Builder().
                    setStrategyId("YOUR_STRATEGY_ID").apply {
                        // The testApiEnabled flag switches the info URL and the result URL
                        // together, so both always point at the same host.
                        if (CarApplication.testApiEnabled) {
                            setUpInfoUrl("http://test.example/dsps/upgradeauto/upinfo")
                                .setUpResultUrl("http://test.example/dsps/upgradeauto/upresult")
                        } else {
                            setUpInfoUrl("http://travel-api.example/core/api/upgradeauto/upinfo")
                                .setUpResultUrl("http://travel-api.example/core/api/upgradeauto/upresult")
                        }
                    }
                    .build()
                // The built config supplies the session's request parameters and also serves as
                // its upgrade checker.
                val session = UpgradeSession(disposable.requestParams)
                session.isManual = true
                session.upgradeChecker = disposable
                session.setDownloader(UpgradeDefaults.downloader)
                session.installer = DefaultInstaller()
                session.upgradeCheckNotifier = DefaultNotifier()
                //检查时显示加载框
                session.loadingHandler = LoadingDialogHandler(true)
                // init runs only after the downloader, installer, notifier and loading handler are
                // set, and before startSession.
                session.init()
                UpgradeManager.get().startSession(session)
                // Keeping the session here lets the next check_upgrade tap stop it.
                UrlParams.currentSession = session
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The login state is read once at creation, and after that only onLogin and onLogout
        // change the flag.
        mBinding.isLogin = AccountManager.get().isLoggedIn()
        EventCenter.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventCenter.get().unregister(this)
    }

    /**
     * The token, user and refresh callbacks do nothing on this screen.
     */
    override fun onTokenChanged(token: Token) {
    }

    override fun onUserChanged(user: UserBean) {
    }

    override fun onAccountRefresh() {
    }
}
