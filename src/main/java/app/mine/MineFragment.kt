/*
 * Fragment for the Mine tab that inflates fragment_mine through data binding and feeds its header
 * view from MineViewModel. Each new view observes the integral value and subscribes to account
 * events that tear down and rebuild the view. Only when the user is logged in does it fetch trips
 * with the current token. All observers use viewLifecycleOwner, so a rebuilt view drops the old
 * subscriptions and makes new ones.
 */
package app.mine

import account.client.AccountManagerHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.MineFragmentBinding
import client.CarLifeClient
import cn.mellator.travel.R
import cn.mellator.travel.modular.mine.vm.MineViewModel
import kotlinx.coroutines.launch
import location.UserStateTracker

/**
 * The Mine tab: the header card (MineHeaderView) and the rest of fragment_mine. The header takes
 * the synced integral and, when logged in, the user's trip card; login and logout rebuild it.
 */
class MineFragment : Fragment() {
    var binding: MineFragmentBinding? = null

    private val viewModel: MineViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is nulled when the view is destroyed, so the safe calls turn late updates into
        // no-ops.
        viewModel.integralLiveData.observe(viewLifecycleOwner) { binding?.headerView?.localIntegralValue = it }
        // The tab is shown and hidden, not rebuilt: on login and logout its view is made anew.
        UserStateTracker.get().register(viewLifecycleOwner, { refresh() }, { refresh() }, {})
        // When logged out, no trip request is made for this view.
        if (!CarLifeClient.getInstance().loginManager.isLogin()) {
            return
        }
        // The token is read once per view. A later token arrives through the token callback, which
        // rebuilds the view so the token is read again.
        val token = AccountManagerHolder.getInstance().token
        viewLifecycleOwner.lifecycleScope.launch {
            // A state whose data is null leaves the header unchanged.
            viewModel.fetchUserTrips(token).observe(viewLifecycleOwner) { state ->
                state.data?.let { binding?.headerView?.setUserTripBean(it) }
            }
        }
    }

    /**
     * This runs on the main thread because UserStateTracker delivers through a main-looper
     * handler. commitNow applies each step at once, and AllowingStateLoss lets it run even after
     * state has been saved.
     */
    private fun refresh() {
        // Two transactions: a detach and an attach in one leave the view as it is.
        parentFragmentManager.beginTransaction().detach(this).commitNowAllowingStateLoss()
        parentFragmentManager.beginTransaction().attach(this).commitNowAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
