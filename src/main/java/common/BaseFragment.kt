/*
 * Base fragment that holds a data binding only while its view exists and runs subclass setup each
 * time a view is created. Account events reach onLogin, onLogout and onUserInfoChanged only when a
 * subclass opts in, and then only for the current view's lifetime.
 */
package common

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
 * Inflates getLayoutId() through its data binding, then runs initView and initData once the view
 * exists.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment() {
    var binding: B? = null

    abstract fun getLayoutId(): Int

    /** Whether the fragment wants the account events (onLogin, onLogout, onUserInfoChanged). */
    open fun shouldRegisterEvents(): Boolean = false

    abstract fun initView()

    abstract fun initData()

    abstract fun onLogin(token: Token)

    abstract fun onLogout()

    abstract fun onUserInfoChanged(user: UserBean)

    abstract fun onRefresh()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (shouldRegisterEvents()) {
            UserStateTracker.get().register(viewLifecycleOwner, ::onLogin, ::onLogout, ::onUserInfoChanged)
        }
        initView()
        // initView runs before initData, so data loading can rely on the views being set up; both
        // run again whenever the view is recreated.
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding stays null from here until the next onCreateView, so subclasses must not use it
        // in between.
        binding = null
    }
}
