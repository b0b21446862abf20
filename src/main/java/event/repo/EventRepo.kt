package event.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.mellator.travel.bean.EventBean
import page.PageConfig
import state.MineUiState

/**
 * The activities list, published with its page config through eventState.
 */
class EventRepo {
    private val eventState = MutableLiveData<MineUiState<Pair<PageConfig, List<EventBean>>>>()

    fun loadEvents(pageConfig: PageConfig): LiveData<MineUiState<Pair<PageConfig, List<EventBean>>>> {
        return eventState
    }
}
