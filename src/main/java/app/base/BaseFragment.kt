/*
 * Base fragment that owns a nullable data binding while its view exists and forwards account
 * events from UserStateTracker to subclass hooks. Subclasses supply the layout and the hooks, and
 * the base calls them in a fixed order: initRecyclerView once the view exists, initData either
 * before or after it, and onViewDestroyed after the binding is cleared. Account callbacks are tied
 * to viewLifecycleOwner, so each new view registers again and the old registration ends with the
 * old view.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean
import location.UserStateTracker

/**
 * Inflates getLayoutId() through its data binding and sets up the list; initData runs when the
 * fragment is created if shouldLoadOnCreate(), else once the view exists.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment() {
    var binding: B? = null

    abstract fun getLayoutId(): Int

    open fun shouldLoadOnCreate(): Boolean = true

    abstract fun initData()

    abstract fun initRecyclerView()

    abstract fun onTokenChanged(token: Token)

    abstract fun onUserUpdated(user: UserBean)

    abstract fun onLogout()

    abstract fun onViewDestroyed()

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the default of true, initData runs once per fragment instance, before any view or
        // binding exists, and it is not repeated when the view is recreated.
        if (shouldLoadOnCreate()) {
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserStateTracker.get().register(viewLifecycleOwner, ::onTokenChanged, ::onLogout, ::onUserUpdated)
        initRecyclerView()
        // When loading waits for the view, initData runs on every new view, after
        // initRecyclerView, so the list is ready for the data.
        if (!shouldLoadOnCreate()) {
            initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared before onViewDestroyed, so that hook always sees a null binding.
        binding = null
        onViewDestroyed()
    }
}
