/*
 * A screen whose creation is left entirely to the base fragment activity, adding no views or state
 * of its own.
 */
package cn.mellator.travel.modular.home

import android.os.Bundle

import cn.mellator.travel.base.BaseFragmentActivity

class PeripheralIntroductionActivity :BaseFragmentActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun initView() {
    }
}
