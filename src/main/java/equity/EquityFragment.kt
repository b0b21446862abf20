/*
 * Hosts the equity grid: a GridLayoutManager list whose adapter holds EquityBean rows behind one
 * header view, loaded through EquityViewModel with paged load-more. The LiveData observer replaces
 * the whole list on success and resets any expansion. EquityItemClickListener inserts and removes
 * a details row through the shared adapter, expandedBean and spanCount fields. Each path here that
 * drops the details row also installs an EquitySpanSizeLookup with fullSpanPosition -1, so only
 * the header stays full width. Login and logout reset paging and reload.
 */
package equity

import android.content.res.Configuration
import android.view.LayoutInflater
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.GridLayoutManager
import cn.mellator.travel.CarApplication
import cn.mellator.travel.R
import cn.mellator.travel.bean.EquityBean
import cn.mellator.travel.modular.equity.ui.EquityAdapter
import cn.mellator.travel.modular.equity.vm.EquityViewModel
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean
import com.tencent.mars.xlog.DFLog
import common.BaseFragment
import app.binding.ListBindingBase
import cn.mellator.travel.utils.ToastUtil

class EquityFragment : BaseFragment<ListBindingBase>() {

    companion object {
        internal const val TAG = "EquityFragment"

        private const val INITIAL_PAGE = 0 // 初始页码常量
    }

    /**
     * Created lazily with requireActivity(), so it may only be touched for the first time while
     * the fragment is attached to an activity.
     */
    internal val adapter: EquityAdapter by lazy { EquityAdapter(ArrayList(), requireActivity()) }

    internal var viewModel: EquityViewModel? = null
    /**
     * Read once, when the fragment is constructed, from the application's orientation: 3 columns
     * in portrait and 4 otherwise. The click listener, the decoration and the span lookups all use
     * this same value.
     */
    internal val spanCount =
        if (CarApplication.getAppContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 4

    /**
     * Copy of the clicked bean that is currently shown as the details row, or null when nothing is
     * expanded; the click listener finds it in the list with indexOf and remove.
     */
    internal var expandedBean: EquityBean? = null

    override fun getLayoutId(): Int = R.layout.include_list_box

    override fun shouldRegisterEvents(): Boolean = true

    override fun initView() {
        adapter.animationEnable = true
        val gridLayoutManager = GridLayoutManager(requireActivity(), spanCount)

        binding?.listView?.apply {
            layoutManager = gridLayoutManager
            adapter = this@EquityFragment.adapter
            addItemDecoration(EquitySpaceDecoration(spanCount))
        }

        val header = LayoutInflater.from(requireActivity())
            .inflate(R.layout.item_header_equity, null)
        // Exactly one header is added; EquitySpanSizeLookup's position 0 and its +1 offset rely on
        // that.
        adapter.addHeaderView(header)
        adapter.setOnItemClickListener(EquityItemClickListener(this, gridLayoutManager))
    }


    override fun initData() {
        viewModel = ViewModelProvider(this)[EquityViewModel::class.java]
        lifecycleScope.launch {
            val vm = viewModel ?: return@launch
            val liveData = vm.loadEquities()

            liveData?.observe(this@EquityFragment) { uiState ->
                if (uiState.isSuccess) {
                    DFLog.d(TAG, "getEventData %s", uiState.data)
                    // 成功获取数据
                    uiState.data?.second?.let {
                        adapter.setNewInstance(it.toMutableList())
                        // The new list has no details row, so the expansion closes with it.
                        expandedBean = null
                        (binding?.listView?.layoutManager as? GridLayoutManager)?.spanSizeLookup =
                            EquitySpanSizeLookup(spanCount, fullSpanPosition = -1)
                    }

                    adapter.loadMoreModule.loadMoreComplete() // 关键：请求完成后立即调用

                    if (uiState.data?.first!!.isEnd) {
                        // 没有更多数据时，禁用该上拉加载视图
                        adapter.loadMoreModule.loadMoreEnd(false)
                    }
                } else if (uiState.isError) {
                    // 错误处理
                    adapter.loadMoreModule.loadMoreFail() // 关键：错误时调用
                    uiState.message?.let {
                        ToastUtil.showToast(requireActivity(), it, Toast.LENGTH_SHORT)
                    }
                }

            }
        }
        adapter.loadMoreModule.apply {
            isEnableLoadMore = true // 显式启用加载更多功能
            setOnLoadMoreListener {
                DFLog.d(TAG, "load more")
                lifecycleScope.launch {
                    // The load-more request only calls the repository with the current pageConfig;
                    // nothing in this listener handles its result.
                    viewModel?.repository?.getUserEquity(viewModel?.pageConfig!!)
                }
            }
        }
    }

    override fun onLogin(token: Token) {
        reloadData()
    }

    override fun onLogout() {
        reloadData()
    }

    override fun onUserInfoChanged(user: UserBean) {

    }

    override fun onRefresh() {

    }

    /**
     * Clears the rows, the expansion and the full-span slot together, then rewinds pageConfig to
     * INITIAL_PAGE with isEnd false before calling loadEquities.
     */
    internal fun reloadData() {
        lifecycleScope.launch {
            adapter.setNewInstance(null)
            expandedBean = null
            binding?.listView?.apply {
                (layoutManager as? GridLayoutManager)?.let {
                    it.spanSizeLookup =
                        EquitySpanSizeLookup(spanCount, fullSpanPosition = -1)
                }
            }
            viewModel?.apply {
                pageConfig.apply {
                    page = INITIAL_PAGE
                    isEnd = false // 重置结束标志
                }

                loadEquities()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DFLog.d(TAG, "onDestroyView")
        // Drops inserted details rows so a recreated view starts with icons only; expandedBean is
        // cleared with them.
        expandedBean = null
        // Removal goes through the iterator so entries can be dropped while the list is being
        // walked.
        with(adapter.data.iterator()) {
            while (hasNext()) {
                val next = next()
                if (next.isDetails) {
                    this.remove()
                }
            }
        }

    }
}
