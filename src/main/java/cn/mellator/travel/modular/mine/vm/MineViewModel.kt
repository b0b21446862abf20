/*
 * Supplies the mine screen's points value and forwards rank and trip requests to MineRepo. A
 * broadcast receiver, registered on the application context when the model is created, pushes each
 * SYNC_INTEGRAL value into integralLiveData. onCleared unregisters it, so the two calls must stay
 * paired.
 */
package cn.mellator.travel.modular.mine.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.mellator.travel.bean.RankBean
import cn.mellator.travel.bean.UserTripBean
import cn.mellator.user.bean.Token
import com.tencent.mars.xlog.DFLog
import state.MineUiState
import mine.repo.MineRepo
import util.AppContextHolder

/**
 * @property tag String
 * @property integralLiveData MutableLiveData<Long>
 * @property syncReceiver BroadcastReceiver
 * @property repository MineRepo
 */
class MineViewModel(application: Application) : AndroidViewModel(application) {

    val tag = MineViewModel::class.java.simpleName
    val integralLiveData = MutableLiveData<Long>()

    private val repository: MineRepo = MineRepo()

    /**
     * Only a Long stored under "localIntegral" is published; a missing extra or a value of another
     * type, such as Int, is ignored.
     */
    private val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.quamedex.intent.action.SYNC_INTEGRAL") {
                val extras = intent.extras
                (extras?.get("localIntegral") as? Long)?.let {
                    DFLog.d(tag, "get integral %s", it)
                    integralLiveData.value = it
                }
            }
        }
    }

    init {
        DFLog.d(tag,"init")
        // Registered on the application context rather than on an activity, so it stays active
        // until onCleared, across screen rotation.
        AppContextHolder.getContext().registerReceiver(syncReceiver, IntentFilter("com.quamedex.intent.action.SYNC_INTEGRAL"))
    }

    override fun onCleared() {
        DFLog.d(tag,"onCleared")
        AppContextHolder.getContext().unregisterReceiver(syncReceiver)
        super.onCleared()
    }

    /**
     * Both fetch methods pass the token straight to the repository and return its LiveData
     * unchanged.
     */
    suspend fun fetchRank(token: Token): MutableLiveData<MineUiState<RankBean>> {
        return repository.getMineRank(token)
    }
    suspend fun fetchUserTrips(token: Token): MutableLiveData<MineUiState<UserTripBean>> {
        return repository.getUserAndTrip(token)
    }

}
