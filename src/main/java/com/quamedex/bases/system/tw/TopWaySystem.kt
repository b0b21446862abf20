/*
 * Implements ISystem over a TwUtilHelper: construction opens the helper and registers for power
 * events, whose latest arg1 drives isAccOn and isFakeShutdown. Platform names delegate to a
 * CommonAndroidSystem, and ctrlLocalRadio maps each RadioOrder to a source request or a write on
 * the helper.
 */
package com.quamedex.bases.system.tw

import android.content.ComponentName
import android.os.Message
import logging.debug
import com.quamedex.bases.system.CommonAndroidSystem
import com.quamedex.bases.system.ISystem
import com.quamedex.bases.system.SystemProperties
import com.quamedex.bases.system.tw.cmd.Command
import radio.RadioOrder

open class TopWaySystem : ISystem, TwUtilHelper.TwCmdHandler {
    var mTwUtil: TwUtilHelper = TwUtilHelper.open()
    /**
     * Last arg1 seen in a power event; it starts at 0, so before any event isAccOn is true and
     * isFakeShutdown false.
     */
    private var mAccEvent: Int = 0x0

    override fun onCommandReceive(message: Message?) {
    }

    init {
        // Registers only for TwCmd.PowerEvent; the callback overwrites mAccEvent with each event's
        // arg1.
        mTwUtil.registerCmdHandler(object : TwUtilHelper.TwCmdHandler {
            override fun onCommandReceive(message: Message) {
                mAccEvent = message.arg1
                debug("TopWaySystem","PowerEvent:${message.arg1}")
            }

        }, *arrayOf<Command>(TwCmd.PowerEvent))
        debug("TopWaySystem","init:")
    }

    /**
     * Only the value 1 counts as off; any other value, including 5, keeps isAccOn true.
     */
    override fun isAccOn(): Boolean = mAccEvent != 0x1

    override fun isFakeShutdown(): Boolean = mAccEvent == 0x5

    private val commonSystem = CommonAndroidSystem()

    override fun platformDetail(fallback:String?) = commonSystem.platformDetail(fallback)

    override fun platformName(fallback:String?): String? = commonSystem.platformName(fallback)

    override fun navigationAppSettingsComponent(): ComponentName? {
        return ComponentName("com.android.settings", "com.android.settings.NaviActivity")
    }

    /**
     * Read once on first use; true only if persist.tw.forcepip is exactly "1", and a missing
     * property gives null, hence false.
     */
    private val supportDesktopWindowEnabled by lazy {
        "1"==SystemProperties.get("persist.tw.forcepip")
    }

    override fun supportDesktopWindow(): Boolean = supportDesktopWindowEnabled

    /**
     * 控制本地收音机源
     * @param order 控制指令
     * @param is4And1 是否为4和1
     */
    override fun ctrlLocalRadio(order: RadioOrder, is4And1: Boolean): Boolean{
        // First and Second request the local radio source and then write a button event; Third and
        // Fourth write the audio-video source directly.
        if (order == RadioOrder.First) {
            requestRadioSource(mTwUtil, is4And1) {
                it.mTwUtil.write(TwCmd.ButtonEvent.receiveId,1,21)
            }
        } else if (order == RadioOrder.Second) {
            requestRadioSource(mTwUtil, is4And1) {
                it.mTwUtil.write(TwCmd.ButtonEvent.receiveId,1,19)
            }
        } else if (order == RadioOrder.Third) {
            mTwUtil.write(
                TwCmd.AudioVideoSource.receiveId,
                192,
                if (is4And1) Source.LocalRadio4And1.value else Source.LocalRadio.value
            )
        } else if (order == RadioOrder.Fourth) {
            mTwUtil.write(TwCmd.AudioVideoSource.receiveId,192, 0)
        }else {
            // Fifth returns true with no write; any other order is logged and returns false.
            if (order is RadioOrder.Fifth) {
                //第五种暂时不处理
                return true
            }
            debug(
                "TopWaySystem",
                "The radio ctrl order is not match.[is4And1:$is4And1, $order]"
            )
            return false
        }
        return true
    }

    /**
     * Requests the LocalRadio4And1 or LocalRadio source first, then passes the same helper to
     * block if one is given.
     */
    fun requestRadioSource(helper: TwUtilHelper, is4And1: Boolean, block: ((TwUtilHelper) -> Unit)?){
        if (is4And1) {
            helper.requestSource(Source.LocalRadio4And1)
        } else {
            helper.requestSource(Source.LocalRadio)
        }
        block?.invoke(helper)
    }

    private class CtrlLocalRadio3(private val is4And1: Boolean) :
        Function1<TwUtilHelper, Unit> {
        override fun invoke(helper: TwUtilHelper) {
            if (is4And1) {
                helper.write(40458, 4)
            } else {
                helper.write(TwCmd.Radio.openId,1,1)
            }
        }
    }

    private class CtrlLocalRadio4(private val is4And1: Boolean) :
        Function1<TwUtilHelper, Unit> {
        override fun invoke(helper: TwUtilHelper) {
            if (is4And1) {
                helper.write(40458, 3)
            } else {
                helper.write(TwCmd.Radio.openId,1,0)
            }
        }
    }
}
