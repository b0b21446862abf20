/*
 * Holds the repository and the page setting used to fetch the user's equity list; loadEquities
 * passes the current pageConfig to the repository and returns the LiveData it produces.
 */
package cn.mellator.travel.modular.equity.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import cn.mellator.travel.bean.EquityBean

import equity.repo.EquityRepo

import page.PageConfig

import state.MineUiState

class EquityViewModel(application: Application) : AndroidViewModel(application) {
    val repository = EquityRepo()
    /**
     * Callers may replace this between calls, and the next loadEquities uses whatever value is
     * held.
     */
    var pageConfig = PageConfig(0, 8)

    suspend fun loadEquities(): MutableLiveData<MineUiState<Pair<PageConfig, List<EquityBean>>>> {
        return repository.getUserEquity(pageConfig)
    }
}
