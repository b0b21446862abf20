/*
 * Tracks tyre-pressure readings pushed by a bound tyre service and turns state changes into sticky
 * TireConnectionEvent posts and "REMIND_TIRE_BUSINESS" reminders. A TIRE_PRESSURE_INIT broadcast
 * leads to bindTireService. Once connected, the listener is registered and a death link is set, so
 * binder death calls reset. Each reading is handled in a main-thread coroutine, compared with the
 * last stored reading for its position, then stored under LF, LR, RF or RR. The listener and reset
 * share the normal flag, which records whether any known tyre is abnormal.
 */
package cn.mellator.travel.modular.peripheral

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import cn.mellator.tirepressure_sdk.bean.TirePressureBean
import cn.mellator.travel.bean.RemindBean
import com.tencent.mars.xlog.DFLog
import event.TireConnectionEvent
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import remind.RemindCenter
import remind.RemindRequest
import tirepressure.aidl.TirePressureListener
import tirepressure.aidl.TireService

/**
 * @property positionNames Map<Int, String>
 * @property tirePressureBeans ConcurrentHashMap<String, TirePressureBean>
 * @property lazyTireService Lazy<CoroutineScope>
 * @property initialized Boolean
 * @property mReceiver BroadcastReceiver
 * @property connected Boolean
 * @property bound Boolean
 * @property mServiceConnection ServiceConnection
 * @property deathRecipient DeathRecipient
 * @property tireService TireService?
 * @property normal Boolean
 * @property mTirePressureListener TirePressureListenerStub
 */
class TirePressureBusiness(@JvmField val context: Context) {

    /**
     * Maps the service's locTire index, 0 to 3, to the key used in tirePressureBeans.
     */
    private val positionNames = linkedMapOf(
        0 to "LF",
        1 to "LR",
        2 to "RF",
        3 to "RR"
    )

    /**
     * Holds the last reading per position key. The listener reads the previous value before
     * overwriting it, which is what makes change detection possible.
     */
    @JvmField
    var tirePressureBeans = ConcurrentHashMap<String, TirePressureBean>()

    /**
     * Created the first time the listener receives a reading. Its Main dispatcher moves
     * binder-thread callbacks onto the main thread, so readings are processed one at a time in
     * arrival order.
     */
    private val lazyTireService = lazy {
        CoroutineScope(Job() + Dispatchers.Main)
    }

    var initialized: Boolean = false

    @JvmField
    val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                "com.quamedex.intent.action.TIRE_PRESSURE_INIT" -> bindTireService()
            }
        }
    }

    /**
     * Within this class it is set true only in onServiceConnected and cleared only by reset;
     * onServiceDisconnected leaves it as it is.
     */
    @JvmField
    var connected: Boolean = false

    /**
     * Holds the result of bindService; reset overwrites it with false.
     */
    @JvmField
    var bound: Boolean = false

    @JvmField
    val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            DFLog.d("TirePressureBusiness", "onServiceConnected %s", name)
            connected = true
            try {
                // Converting the binder, registering the listener and linking to death share one
                // try block. A failure in any step is only printed, later steps are skipped, and
                // connected stays true.
                tireService = TireService.TireServiceStub.asInterface(service)
                tireService?.registerListener(mTirePressureListener)
                service?.linkToDeath(deathRecipient, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            DFLog.d("TirePressureBusiness", "onServiceDisconnected")
        }
    }

    /**
     * On binder death, reset drops the service reference and clears the flags, so the next
     * TIRE_PRESSURE_INIT broadcast can bind again.
     */
    private val deathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            DFLog.d("TirePressureBusiness", "binder death")
            reset()
        }
    }

    var tireService: TireService? = null

    /**
     * True while no tyre is known to be abnormal; it is read when building reminders and reset
     * events.
     */
    @JvmField
    var normal: Boolean = true

    private val mTirePressureListener = TirePressureBusinessListener()

    inner class TirePressureBusinessListener : TirePressureListener.TirePressureListenerStub() {
        @JvmField
        val business = this@TirePressureBusiness

        override fun setTirePressureBean(tirePressureBean: TirePressureBean) {
            lazyTireService.value.launch {
                val tag = "TirePressureBusiness"
                // Only positions 0 to 3 are handled; any other locTire is neither compared nor
                // stored.
                val type = tirePressureBean.locTire
                when (type) {
                    0, 1, 2, 3 -> {
                        val key = positionNames[tirePressureBean.locTire]
                        if (key != null) {
                            val cbean = tirePressureBeans[key]
                            // First reading for a position: a normal one is only stored, while an
                            // abnormal one raises the event, clears normal and adds an abnormal
                            // reminder.
                            if (null == cbean) {
                                if (tirePressureBean.isAbnormal) {
                                    DFLog.e(tag, "%s首次异常 %s", tirePressureBean.locTire, tirePressureBean)
                                    EventBus.getDefault().postSticky(
                                        TireConnectionEvent(
                                            true,
                                            false,
                                            tirePressureBean.locTire,
                                            tirePressureBean.bar
                                        )
                                    )
                                    normal = false
                                    RemindCenter.getInstance()
                                        .add(RemindRequest(RemindBean("REMIND_TIRE_BUSINESS","胎压",false),1))
                                }
                            } else {
                                // Later readings act only when isTirePressureStateChange reports a
                                // change against the stored reading; a repeat of the same state
                                // posts nothing.
                                if (cbean.isTirePressureStateChange(tirePressureBean)) {
                                    if (tirePressureBean.isAbnormal) {
                                        DFLog.e(tag, "异常 %s", tirePressureBean)
                                        EventBus.getDefault().postSticky(
                                            TireConnectionEvent(
                                                true,
                                                false,
                                                tirePressureBean.locTire,
                                                tirePressureBean.bar
                                            )
                                        )
                                        normal = false
                                    } else {
                                        DFLog.e(tag, "异常变正常 %s", tirePressureBean)
                                        EventBus.getDefault().postSticky(
                                            TireConnectionEvent(
                                                true,
                                                true,
                                                tirePressureBean.locTire,
                                                tirePressureBean.bar
                                            )
                                        )

                                        // This local shadows the field and becomes true when some
                                        // other stored tyre is abnormal; the field is then set to
                                        // its negation. Example: LF recovers while RR is stored as
                                        // abnormal, so the local becomes true and the field false,
                                        // keeping the reminder abnormal.
                                        var normal = false
                                        tirePressureBeans.forEach {
                                            if (key != it.key && it.value.isAbnormal) {
                                                normal = true
                                                DFLog.e(
                                                    tag, "还有%s轮胎是异常 %s", it.value.locTire,
                                                    it.value
                                                )
                                            }
                                        }
                                        this@TirePressureBusiness.normal = !normal
                                    }
                                    // Here normal means the field again, so the reminder reflects
                                    // all tyres, not just this one.
                                    RemindCenter.getInstance()
                                        .add(RemindRequest(RemindBean("REMIND_TIRE_BUSINESS","胎压",normal),1))
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }

                //更新bean
                when (tirePressureBean.locTire) {
                    // Stored only after the comparison above, so cbean was the previous reading.
                    0 -> tirePressureBeans["LF"] =
                        tirePressureBean
                    1 -> tirePressureBeans["LR"] =
                        tirePressureBean
                    2 -> tirePressureBeans["RF"] =
                        tirePressureBean
                    3 -> tirePressureBeans["RR"] =
                        tirePressureBean
                }
                synchronized(tirePressureBeans) {
                    val nowTimestamp = System.currentTimeMillis()

                    val difference = (nowTimestamp - 0L).absoluteValue
                }
            }
        }
    }

    /**
     * Does nothing while connected; otherwise binds with BIND_AUTO_CREATE to the TPService action
     * in the com.quamedex.tpms package.
     */
    fun bindTireService() {
        DFLog.d("TirePressureBusiness", "bindTireService")
        if (!connected) {
            val service = Intent()
            service.setPackage("com.quamedex.tpms")
            service.action = "android.intent.action.TPService"
            bound = context.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    fun reset() {
        // The disconnection event is posted only when the state was ready, and it carries the
        // value of normal from before it is reset to true.
        if (isReady()) {
            EventBus.getDefault()
                .postSticky(TireConnectionEvent(false, normal, 5, 0.0))
        }
        connected = false
        bound = connected
        initialized = false
        normal = true
        tireService = null
    }

    /**
     * Both initialized and connected must be true.
     */
    fun isReady(): Boolean {
        return initialized && connected
    }
}
