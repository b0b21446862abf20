/*
 * Overrides local radio control for this platform, handling the Local and Aux orders itself and
 * passing any other order to the base class.
 */
package com.quamedex.bases.system.tw.platform

import com.quamedex.bases.system.tw.TopWaySystem
import com.quamedex.bases.system.tw.TwCmd
import radio.RadioOrder

class TS7 : TopWaySystem() {

    override fun ctrlLocalRadio(order: RadioOrder, flag: Boolean): Boolean {
        return when {
            order == RadioOrder.Local.value -> {
                // The write of 5 to 40458 sits in the block passed to requestRadioSource along
                // with flag, and this branch returns true either way.
                mTwUtil.requestRadioSource(flag) {
                    mTwUtil.write(40458, 5)
                }; true
            }

            order == RadioOrder.Aux.value -> {
                mTwUtil.write(TwCmd.AudioVideoSource.receiveId, 192, 0)
                mTwUtil.write(40458, 6); true
            }

            else -> {
                super.ctrlLocalRadio(order, flag)
            }
        }
    }

}
