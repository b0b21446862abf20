/*
 * Base fragment that inflates a subclass layout into a data binding held only while the view
 * exists, and ties subclass hooks to the view and resume cycle. Token and user updates from
 * UserStateTracker reach the subclass for as long as the view lives, while logout is ignored.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean
import location.UserStateTracker

/**
 * Inflates layoutId through its data binding; once the view exists it sets the click listeners
 * and fills the screen, and refreshes it and its badge on every resume.
 */
abstract class BaseFragment<B : ViewDataBinding?> : Fragment() {
    var binding: B? = null

    abstract val layoutId: Int

    abstract fun refreshSimInfo()

    abstract fun bindClickListeners()

    abstract fun refreshBadgeVisibility()

    abstract fun hideBadge()

    abstract fun onTokenReceived(token: Token)

    abstract fun onUserUpdated(user: UserBean)

    open fun shouldShowTitle(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated binding is cast to B without a check, so the layout's binding class must
        // match the type argument.
        binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, container, false) as B
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserStateTracker.get().register(viewLifecycleOwner, ::onTokenReceived, {}, ::onUserUpdated)
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including returns from other screens, always after
        // onViewCreated has bound the click listeners.
        refreshSimInfo()
        refreshBadgeVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
