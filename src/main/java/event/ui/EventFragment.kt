/*
 * Shows a vertical, paged list of events. initData gets the EventViewModel, asks its repository
 * for events with the view model's pageConfig, and observes the returned state. On success it
 * fills the adapter and settles the load-more footer; on error it shows a toast. initRecyclerView
 * attaches the same adapter and a spacing decoration.
 */
package event.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.binding.ListBaseBinding
import app.log.LogUtils
import cn.mellator.travel.R
import cn.mellator.travel.modular.event.ui.EventAdapter
import cn.mellator.travel.modular.event.vm.EventViewModel
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean

class EventFragment : BaseFragment<ListBaseBinding>() {
    // adapater
    private val adapterLazy = lazy { EventAdapter() }
    val adapter by adapterLazy

    // 列表
    override fun getLayoutId(): Int = R.layout.event_base

    override fun shouldLoadOnCreate(): Boolean = false

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun initData() {
        val textViewModel = ViewModelProvider(this).get(EventViewModel::class.java)

        // The block starts only once the fragment reaches the CREATED state, and it is suspended
        // while the fragment is below that state.
        lifecycleScope.launchWhenCreated {
            textViewModel.repository.loadEvents(textViewModel.pageConfig)
                .observe(this@EventFragment) { state ->
                    if (state.isSuccess) {
                        LogUtils.debug("EventFragment", "getEventData %s", state.data)
                        // data: first = page info, second = event list
                        state.data?.second?.also { adapter.setList(it) }
                        // Each successful page first ends the running load-more so the footer can
                        // trigger again; loadMoreEnd then marks that no pages remain.
                        adapter.loadMoreModule.loadMoreComplete()
                        if (state.data?.first!!.isLastPage)
                            adapter.loadMoreModule.loadMoreEnd()
                    } else if (state.isError)
                        // An error with a null message shows nothing.
                        state.message?.also { showToast(requireContext(), it) }
                }
        }

        // 加载更多
        with(adapter.loadMoreModule) {
            isEnableLoadMore = true

            setOnLoadMoreListener {
                LogUtils.debug("EventFragment", "load more")

                // This request reuses the view model's pageConfig.
                lifecycleScope.launchWhenCreated {
                    textViewModel.repository.loadEvents(textViewModel.pageConfig)
                }
            }
        }
    }

    override fun initRecyclerView() {
        binding?.listView?.let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.adapter = adapter
            it.addItemDecoration(SpacingItemDecoration())
        }
    }

    override fun onTokenChanged(token: Token) {

    }

    override fun onUserUpdated(user: UserBean) {

    }

    override fun onLogout() {
    }

    override fun onViewDestroyed() {
    }

    companion object {
        // empty index
        const val emptyIndex = 0
    }
}
