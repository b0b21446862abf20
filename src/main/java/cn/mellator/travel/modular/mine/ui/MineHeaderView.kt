/*
 * A header card that inflates the trip_card binding and fills it with the user's name and avatar,
 * trip data, a connection flag and the current remind texts. At construction it sets the flag from
 * network state and shows the cached user from the login service. If the service is connected, it
 * also asks for fresh user info, whose callback is posted back to the main thread. While attached
 * to a window, the view listens to ConnectionManager and RemindCenter, and detaching removes both
 * listeners. Clicks open the account or login flow, an external app, or one of three dialogs.
 */
package cn.mellator.travel.modular.mine.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.dp2px
import androidx.appcompat.widget.showToast
import androidx.databinding.DataBindingUtil
import response.LoginResponse
import client.CarLifeClient
import cn.mellator.travel.CarApplication
import cn.mellator.travel.R
import cn.mellator.travel.bean.RemindBean
import cn.mellator.travel.bean.UserTripBean
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean
import coil.Coil
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.transform.RoundedCornersTransformation
import com.tencent.mars.xlog.DFLog
import app.log.LogUtils
import app.log.NetworkUtils
import connection.ConnectionManager
import app.binding.TripCardBinding
import app.ui.CustomerServiceDialog
import app.ui.NetworkSettingsDialog
import dialog.UpDateDialog
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import remind.RemindCenter
import remind.RemindListener
import app.login.UserManager
import app.travel.util.AppUtils

class MineHeaderView : FrameLayout, ConnectionManager.Listener, View.OnClickListener, RemindListener<ConcurrentHashMap<String, RemindBean>> {
    private var userTrip : UserTripBean? = null

    /**
     * The observer fires only on assignment, not for the initial value. It is first triggered at
     * construction, after binding has been inflated, and every later assignment pushes the value
     * into the binding through setTripId.
     */
    var localIntegralValue by Delegates.observable(0L) { _, _, newValue ->
        binding.setTripId(newValue)
    }

    private val binding: TripCardBinding

    /**
     * Used to move login-service responses, which arrive through a binder stub, onto the main
     * thread before views are touched.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Reused buffer that every onRemindUpdated call clears and refills.
     */
    private val remindList by lazy {
        ArrayList<String>()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = DataBindingUtil.inflate<TripCardBinding>(LayoutInflater.from(context), R.layout.trip_card, this, true)
        binding.setSelected(NetworkUtils.isConnected(context))
        // Assigning here runs the observer, so the binding shows zero before any trip arrives.
        // This must come after binding is assigned.
        localIntegralValue = 0

        loadCachedUser()

        binding.iconView.setOnClickListener(this)
        binding.labelView.setOnClickListener(this)
        binding.contentLayout.setOnClickListener(this)
        binding.actionView.setOnClickListener(this)
        binding.statusView.setOnClickListener(this)
        binding.actionTextView.setOnClickListener(this)

        // Shows the reminds RemindCenter already holds, because the listener is only registered
        // once the view is attached.
        onRemindUpdated(RemindCenter.getInstance().remindMap)
    }

    fun setUserTripBean(bean: UserTripBean) {
        // The bean's integral is taken only while the local value is still zero or below. For
        // example, a first bean with integral 120 sets 120, and a later bean with 80 leaves it at
        // 120.
        if (localIntegralValue <= 0) {
            localIntegralValue = bean.integral.toLong()
        }
        userTrip = bean
        binding.setTrip(bean)
        binding.timeView.text = bean.age
        if (null != userTrip && null != userTrip?.age) {
            DFLog.d("MineHeaderView","账户使用了: ${userTrip?.age!!}")
            binding.timeView.text= userTrip?.age
        }
    }

    /**
     * Does nothing when logged out. Otherwise it reads the cached user synchronously from the
     * remote service, saves it through the token store and shows it. A RemoteException leaves the
     * user null, so nothing is shown. A refresh is requested only when the service is connected.
     */
    private fun loadCachedUser() {
        if (CarLifeClient.getInstance().loginManager.isLogin()) {
            val loginClient = CarLifeClient.getInstance().loginManager.connection.loginClient
            LogUtils.error(
                "LoginClientImpl",
                "getCacheUser %s", loginClient.service
            )
            var user: UserBean? = null
            val service = loginClient.service
            if (service != null) {
                try {
                    user = service.cacheUser
                    (loginClient.tokenStore as UserManager)
                        .saveUser(user)
                } catch (e: RemoteException) {
                    LogUtils.errorWithThrowable(
                        "LoginClientImpl",
                        e, "getCacheUser"
                    )
                    user = null
                }
            }
            showUser(user)
            // refresh
            val loginManager = CarLifeClient.getInstance().loginManager
            val callback = UserInfoCallback()
            if (loginManager.isServiceConnected()) {
                loginManager.connection.requestUserInfo(callback)
            }
        }
    }

    /**
     * A null user leaves the card unchanged, and a user without a face path gets only the name.
     * Otherwise Coil loads the picture into iconView with all four corners rounded by 50dp
     * converted to pixels, reporting to CoilLoadListener.
     */
    private fun showUser(bean: UserBean?) {
        if (bean == null) {
            return
        }
        binding.labelView.text = bean.userName
        if (bean.userFacePath.isNullOrEmpty()) {
            return
        }
        DFLog.d("MineHeaderView", "coil load %s", bean.userFacePath)
        val iconView = binding.iconView
        val picPath = bean.userFacePath
        val context = iconView.context
        val imageLoader = Coil.imageLoader(context)
        val builder = ImageRequest.Builder(iconView.context)
        builder.data(picPath)
        builder.target(iconView)
        builder.transformations(RoundedCornersTransformation(
                dp2px(50f, this.context),
                dp2px(50f, this.context),
                dp2px(50f, this.context),
                dp2px(50f, this.context)
        ))
        builder.listener(CoilLoadListener())
        imageLoader.enqueue(builder.build())
    }

    /**
     * Keeps one text for each non-normal remind whose businessType is one of three known types.
     * Other types map to an empty string and are dropped. For example, a non-normal tire remind
     * plus a non-normal unknown type yields a single remind_tire entry.
     */
    override fun onRemindUpdated(remind: ConcurrentHashMap<String, RemindBean>) {
        remindList.clear()
        remind.values.forEach { remindItem ->
            if (!remindItem.isNormal) {
                val content = when (remindItem.businessType) {
                    "REMIND_MAINTAIN_BUSINESS" -> context.getString(R.string.remind_maintain)
                    "REMIND_TIRE_BUSINESS" -> context.getString(R.string.remind_tire)
                    "REMIND_VIOLATION_OF_REGULATIONS_BUSINESS" -> context.getString(R.string.remind_violation_of_regulation)
                    else -> ""
                }
                if (content.isNotEmpty()) {
                    remindList.add(content)
                }
            }
        }
        // The collected texts are logged only when app logging is enabled.
        if (CarApplication.logEnabled) {
            remindList.forEach { DFLog.d("MineHeaderView","remind text %s", it) }
        }
        CoroutineScope(Job() + Dispatchers.Main).launch(Dispatchers.Main) {
            val dataList: List<String> = remindList
            LayoutInflater.from(context)
        }
    }

    /**
     * The ConnectionManager callback drives the same selected flag that the constructor first set
     * from network state.
     */
    override fun setLoggedIn(loggedIn: Boolean) {
        binding.setSelected(loggedIn)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removals in onDetachedFromWindow, so the shared managers only notify
        // this view while it is attached.
        ConnectionManager.getInstance().registerListener(this)
        RemindCenter.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ConnectionManager.getInstance().unregisterListener(this)
        RemindCenter.getInstance().removeListener(this)
    }

    /**
     * The icon and content area open the account page when logged in, otherwise the login flow.
     * The integral id launches an external app by package name and shows a toast when it can't be
     * launched. The remaining ids open the customer service, network settings or update dialog.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.icon_view, R.id.content_layout -> if (CarLifeClient.getInstance().loginManager.isLogin()) {
                CarLifeClient.getInstance().loginManager.openAccount()
            } else {
                CarLifeClient.getInstance().loginManager.login()
            }
            R.id.mall_header_integral_txt -> if (!AppUtils.launchApp("cn.mellator.integral")) {
                v.context.run {
                    showToast(resources.getString(R.string.module_mall_integral_not_find))
                }
            }
            R.id.action_view -> CustomerServiceDialog(v.context, 1).show()
            R.id.status_iv -> {
                NetworkSettingsDialog(v.context).show()
            }
            R.id.action_text -> UpDateDialog(v.context, "", "http://articles.example/travel/api/article/get?business=cartravel&userId=admin&articleId=57").show()
        }
    }

    /**
     * Only logs the load outcome and prints the error's stack trace; start and cancel are ignored.
     */
    private class CoilLoadListener : ImageRequest.Listener {
        override fun onStart(request: ImageRequest) {}
        override fun onSuccess(
            request: ImageRequest,
            metadata: ImageResult.Metadata
        ) {
            DFLog.d("MineHeaderView","coil load success")
        }

        override fun onError(
            request: ImageRequest,
            throwable: Throwable
        ) {
            DFLog.e("MineHeaderView", "coil load error")
            throwable.printStackTrace()
        }

        override fun onCancel(request: ImageRequest) {}
    }

    /**
     * Only a non-null user from onUserInfo is acted on. It is shown through mHandler on the main
     * thread because showUser changes views. Errors, tokens and messages are ignored.
     */
    private inner class UserInfoCallback : LoginResponse.Stub() {
        override fun onError(error: String?) {}
        override fun onUserInfo(user: UserBean?) {
            if (user != null) {
                mHandler.post(UpdateUserRunnable(user, this))
            }
        }

        override fun onTokenReceived(token: Token?) {}
        override fun onMessage(message: String?) {}
        private inner class UpdateUserRunnable(
            private val user: UserBean,
            private val parent: UserInfoCallback
        ) : Runnable {
            /**
             * Runs on the main looper and applies the refreshed user through the same path as the
             * cached one.
             */
            override fun run() {
                showUser(user)
            }
        }
    }

}
