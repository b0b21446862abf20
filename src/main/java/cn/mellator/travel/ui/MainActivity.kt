/*
 * Hosts a four-tab home screen in which a list of function items drives a fragment navigator that
 * keeps one back stack per tab; a tab switch hides or detaches the current fragment and then
 * shows, reattaches or creates the target. onCreate builds the navigation, asks for storage,
 * phone-state and overlay permissions and starts an upgrade session. On API 31 and above it also
 * rebuilds the layout and navigation when the screen width changes. onSaveInstanceState writes the
 * per-tab stacks and the tab history to a bundle that setupNavigation reads back, and the tab
 * listener keeps the list highlight in step with the navigator, so functions, fragmentFactories
 * and the navigator's stacks must share one index order.
 */
package cn.mellator.travel.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.mellator.travel.CarApplication
import cn.mellator.travel.R
import cn.mellator.travel.base.BaseFragmentActivity
import cn.mellator.travel.bean.FunctionBean
import cn.mellator.travel.modular.mine.ui.FunctionAdapter
import cn.mellator.travel.view.OverlaysPermissionView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quamedex.bases.system.SystemProperties
import com.tencent.mars.xlog.DFLog
import com.vmadalin.easypermissions.EasyPermissions
import com.vmadalin.easypermissions.helpers.base.PermissionsHelper
import com.vmadalin.easypermissions.models.PermissionRequest
import com.calvator.medusalib.navigator.data.StackItem
import databinding.ActivityHome1Binding
import dialog.OverlaysDialog
import entry.NavigationEntry
import equity.EquityFragment
import event.ui.EventFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mine.MineFragment
import monitor.StateMonitor
import navigator.FragmentNavigator
import setting.SettingFragment
import stack.FragmentStackState
import stack.OnTabChangeListener
import app.log.ToastUtils
import app.travel.util.UpgradeLauncher
import java.util.Stack

class MainActivity : BaseFragmentActivity(), View.OnClickListener, StateMonitor.OnStateChangedListener,
    EasyPermissions.PermissionCallbacks {

    /**
     * Returns the root of the lazily inflated binding, so the first call here is what inflates the
     * layout.
     */
    override fun createContentView(): View {
        return binding.root
    }

    /**
     * Replaced on every setupNavigation call; the tab listener refreshes whichever adapter is
     * current at the time.
     */
    private var adapter: FunctionAdapter? = null
    /**
     * Kept so that onResume can dismiss the dialog once the overlay permission has been granted in
     * system settings.
     */
    private var overlaysDialog: OverlaysDialog? = null
    // Registered in onCreate (API 31+) and unregistered in onDestroy.
    private var widthCallbacks: ComponentCallbacks? = null

    /**
     * Recreated by each setupNavigation call, and restoreStack works on the instance that exists
     * before a rebuild.
     */
    private var fragmentNavigator: FragmentNavigator? = null
    /**
     * One entry per tab; position i in this list is the tab index passed to the navigator and to
     * the click handler, so it must match fragmentFactories[i].
     */
    private val functions = arrayListOf(
        FunctionBean(
            R.mipmap.ic_mine,
            R.mipmap.ic_mine_selected, "\u6211\u7684", -1, R.mipmap.ic_home_bg, true
        ),
        FunctionBean(
            R.mipmap.ic_benefits,
            R.mipmap.ic_benefits_selected,
            "\u6743\u76ca",
            -1,
            R.mipmap.ic_home_bg,
            false,
        ),
        FunctionBean(
            R.mipmap.ic_activity,
            R.mipmap.ic_activity,
            "\u6d3b\u52a8",
            -1,
            R.mipmap.ic_home_bg,
            false,
        ),
        FunctionBean(
            R.mipmap.ic_setting,
            R.mipmap.ic_setting_selected,
            "\u8bbe\u7f6e",
            -1,
            R.mipmap.ic_home_bg,
            false,
        ),

        )

    /**
     * Handed to the navigator as its root fragment providers; each factory builds a new fragment
     * on every invoke, so a provider call never reuses an existing instance.
     */
    private var fragmentFactories: List<() -> Fragment> = listOf(
        MineTabFactory,
        BenefitsTabFactory,
        ActivityTabFactory,
        SettingsTabFactory,
    )

    /**
     * Inflated on first access, which happens through createContentView; later reads return the
     * same binding.
     */
    private val binding by lazy {
        ActivityHome1Binding.inflate(layoutInflater)
    }


    /**
     * 清空 Stack 信息并移除已有的 Fragment
     */
    private fun restoreStack() {
        // Without a navigator there is no stack to clear and no fragment to remove.
        val fragmentNavigator = this@MainActivity.fragmentNavigator ?: return
        val stackState = fragmentNavigator.fragmentStackState

        // Items are copied out before the stacks are cleared, so their fragment tags are still
        // available for the lookups below.
        val tabStackItems = stackState.stacks.filterNot { it.isEmpty() }.flatten()
        stackState.stacks.clear()

        tabStackItems.forEach { tabItem ->
            fragmentNavigator.apply {
                transactionHelper.begin()

                // A tag with no matching fragment skips only that item, because return@forEach
                // leaves the lambda rather than restoreStack.
                val fragment = transactionHelper.findFragment(tabItem.fragmentTag) ?: return@forEach
                transactionHelper.transaction?.remove(fragment)
            }
        }
        // One commit after the loop applies all the removals queued through the transaction
        // helper.
        fragmentNavigator.transactionHelper.commit()
    }


    /**
     * Runs for any denied request: the code is logged and the rationale string is shown as a
     * toast.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        DFLog.d(
            "MainActivity",
            "onPermissionsDenied %s", requestCode
        )
        ToastUtils.showResource(R.string.rationale_ask)

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        val containsStorage = perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DFLog.d("MainActivity", "MainActivity    onCreate: ")

        // A failure to set the system property is caught and logged, so onCreate goes on to set up
        // navigation either way.
        try {
            SystemProperties.set("persist.sys.usbdevice","true")
        }catch (e:Exception){
            DFLog.d("MainActivity", e.toString())
        }

        // Navigation is built before any permission prompt or overlay dialog is shown.
        setupNavigation(savedInstanceState)


        val permission = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
        )
        // The request path runs only when at least one of the two permissions is missing.
        if (!EasyPermissions.hasPermissions(this@MainActivity, *permission)) {
            val rationale = getString(R.string.rationale_ask)
            val perms = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )


            // This code comes back through onRequestPermissionsResult and then into
            // onPermissionsGranted or onPermissionsDenied.
            val request_code = 2
            val rationale_ask = getString(com.vmadalin.easypermissions.R.string.rationale_ask)
            val positive_btn = getString(android.R.string.ok)
            val negative_btn = getString(android.R.string.cancel)
            val request =
                PermissionRequest(0, request_code, perms, rationale, positive_btn, negative_btn)

            if (EasyPermissions.hasPermissions(this@MainActivity, *request.perms)) {
                val grantResults = IntArray(request.perms.size)
                EasyPermissions.onRequestPermissionsResult(
                    request.code, request.perms, grantResults, this@MainActivity
                )
            } else {
                val helper = PermissionsHelper.newInstance(this@MainActivity)
                // If any permission needs a rationale, the helper shows the rationale dialog
                // first; otherwise it asks the system straight away.
                var shouldShowRationaleAny = false
                for (perm in request.perms) {
                    if (helper.shouldShowRequestPermissionRationale(perm)) {
                        shouldShowRationaleAny = true
                        break
                    }
                }
                if (shouldShowRationaleAny) {
                    helper.showRequestPermissionRationale(request)
                } else {
                    helper.directRequestPermissions(request.code, request.perms)
                }
            }
        }

        //悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The overlay dialog appears only when the permission is missing and the stored
            // reminder flag is true, and an unset flag counts as true.
            if (!Settings.canDrawOverlays(this)) {
                //没有悬浮窗权限
                val baseSP = getSharedPreferences("base_sp", MODE_PRIVATE)
                //没有勾选不在提醒
                if (baseSP.getBoolean("overlays_permission_remind_switch", true)) {
                    //弹窗申请悬浮窗权限
                    overlaysDialog =
                        OverlaysDialog(
                            this,
                            OverlaysPermissionView(this)
                        )
                    // The dialog is kept in the field so onResume can close it later.
                    overlaysDialog!!.show()
                }
            } else {
                //有悬浮窗权限
                DFLog.d("MainActivity", "----- \u6709\u60ac\u6d6e\u7a97\u6743\u9650")
            }
        }
        UpgradeLauncher.startUpgradeSession(false, null)


        // Holds the width in effect at creation; the callback compares it with the current width
        // and stores the new value after a rebuild. For example, going from 1920 to 1080 triggers
        // a rebuild and sets size to 1080, and a later change that stays at 1080 is skipped.
        var size = resources.displayMetrics.widthPixels
        // Android 12 (API level 31) 及以上版本监听配置变化，宽度变化后重新加载布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    // Launched in lifecycleScope, so any pending rebuild is cancelled when the
                    // activity is destroyed.
                    lifecycleScope.launch {
                        withContext(Dispatchers.Default) {
                            // 屏幕宽度未变化时不重新加载布局（回调时资源已是新配置）
                            if ((size) == resources.displayMetrics.widthPixels) {
                                return@withContext
                            }
                            // Fragment and view work has to run on the main thread, so only the
                            // comparison runs on the default dispatcher.
                            withContext(Dispatchers.Main) {
                                // Old fragments are removed and the stacks cleared first, so that
                                // setupNavigation does not stack new entries on top of stale ones.
                                // It is then given the bundle from creation: a null bundle starts
                                // again from the initial tab, and a non-null one restores the
                                // state that was saved before this launch.
                                restoreStack()
                                setContentView(R.layout.activity_home1) // 重新加载布局
                                setupNavigation(savedInstanceState)
                            }
                            size = resources.displayMetrics.widthPixels
                        }
                    }
                }

                override fun onLowMemory() {
                }

            }.also { widthCallbacks = it })
        }
    }

    /**
     * Both callback registrations made during setup are undone here, so neither outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //activity 销毁 unRegisterActivityLifecycleCallbacks
        CarApplication.instance.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        widthCallbacks?.let { unregisterComponentCallbacks(it) }
    }


    /**
     * Results are forwarded to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this@MainActivity
        )

    }

    /**
     * When the user comes back from system settings with the overlay permission granted, the
     * dialog is closed.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                overlaysDialog?.dismiss()
            }
        }
    }

    /**
     * Marks only the entry at tabIndex as selected and redraws the list. For example, tabIndex 2
     * leaves functions[2].isSelected true and the other three false.
     */
    private val tabChangeListener = object :
        OnTabChangeListener {
        override fun onTabChanged(tabIndex: Int) {
            DFLog.d("MainActivity", "onTabChanged %s", tabIndex)
            functions.forEachIndexed { index, functionBean ->
                functionBean.isSelected = tabIndex == index
            }

            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Each tab stack becomes a bundle holding a "stackItems" list; the outer bundle holds those
     * bundles under "stack" and the tab history under "tabIndex". The outer key must match the one
     * that setupNavigation reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        fragmentNavigator?.apply {
            val fragmentStackState = fragmentStackState
            val fragmentStackStateBundle = Bundle().apply {
                val arrayList =    fragmentStackState.stacks.map { stack ->
                    val stackItemBundle = Bundle()
                    val stackItems = ArrayList<StackItem>().apply {
                        stack.forEach { stackItem ->
                            add(stackItem)
                        }
                    }
                    stackItemBundle.putParcelableArrayList("stackItems", stackItems)
                    stackItemBundle
                } as ArrayList<Bundle>
                putParcelableArrayList("stack", arrayList)
                // The tab history is copied into an ArrayList because putIntegerArrayList takes
                // that type.
                putIntegerArrayList("tabIndex", ArrayList(fragmentStackState.tabIndexes))
            }
            outState.putBundle("MEDUSA_STACK_STATE_KEY", fragmentStackStateBundle)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Called from onCreate and again after a width change, and each call builds a new navigator,
     * adapter and item-click handler.
     */
    @SuppressLint("SuspiciousIndentation")
    fun setupNavigation(savedInstanceState: Bundle?) {

        fragmentNavigator = FragmentNavigator(
            fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_fragment,
            initialFragmentFactories = fragmentFactories,
            tabChangeCallback = tabChangeListener,
        )
        fragmentNavigator?.apply {
            if (savedInstanceState == null) {
                // On a fresh start, one empty stack is created per root provider (four here), and
                // the initial tab's root is pushed, selected and added. The listener then
                // highlights the matching list entry.
                val initTabIndex = navigatorConfiguration.initialTabIndex
                val initialFragment =
                    rootFragmentProviders[initTabIndex]()
                val initialTag = tagProvider.tagFor(initialFragment)
                val initialStackItem = StackItem(initialTag)

                repeat(rootFragmentProviders.size) {
                    fragmentStackState.stacks.add(Stack())
                }

                fragmentStackState.stacks[initTabIndex].push(initialStackItem)
                fragmentStackState.selectTab(initTabIndex)
                val fragmentTag = fragmentStackState.stacks[initTabIndex].peek().fragmentTag
                val navigationEntry = NavigationEntry(initialFragment, fragmentTag)

                transactionHelper.add(navigationEntry)
                tabChangeCallback?.onTabChanged(navigatorConfiguration.initialTabIndex)
            } else {
                // A missing state bundle gives an empty FragmentStackState; otherwise the stacks
                // are rebuilt in saved order. A stack bundle without a "stackItems" list is
                // dropped by mapNotNullTo.
                val fragmentStackStateBundle = savedInstanceState.getBundle("MEDUSA_STACK_STATE_KEY")
                val oldStackState = if (fragmentStackStateBundle == null) {
                    FragmentStackState()
                } else {
                    val tabIndexes = Stack<Int>().apply {
                        fragmentStackStateBundle.getIntegerArrayList("tabIndex")
                            ?.forEach { index ->
                                add(index)
                            }
                    }
                    val stacks: MutableList<Stack<StackItem>> =
                        fragmentStackStateBundle.getParcelableArrayList<Bundle>("stack")
                            ?.mapNotNullTo(ArrayList()) { stackBundle ->
                                stackBundle.getParcelableArrayList<StackItem>("stackItems")
                                    ?.let { stackItems ->
                                        Stack<StackItem>().apply {
                                            stackItems.forEach { stackItem ->
                                                add(stackItem)
                                            }
                                        }
                                    }
                            } ?: ArrayList()
                    FragmentStackState(stacks, tabIndexes)
                }
                // The restored stacks and history are appended to the new navigator's own lists,
                // which start out empty.
                fragmentStackState.stacks.addAll(oldStackState.stacks)
                fragmentStackState.tabIndexes.addAll(oldStackState.tabIndexes)
                // With no saved tab history there is no selected tab to report, so the listener is
                // not called.
                if (oldStackState.tabIndexes.isNotEmpty()) {
                    tabChangeCallback?.onTabChanged(fragmentStackState.selectedTabIndex())
                }
            }
        }
        // The lifecycle callbacks are a single field instance, so the unregister and register pair
        // below always refers to the same object.
        adapter = FunctionAdapter(this)
        // setupNavigation runs again after a width change: register the callbacks once only.
        CarApplication.instance.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        CarApplication.instance.registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // Looked up in the current content view, which after a width change is the layout that was
        // just set.
        val recyclerView = findViewById<View>(R.id.rv_list_main_content) as RecyclerView

        // 设置布局管理器
        val displayMetrics = DisplayMetrics()

        val windowManager = recyclerView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Orientation is judged from the display metrics: height greater than width gives a
        // four-column grid, and anything else gives a vertical list. For example, 1080x1920 gives
        // the grid and 1920x720 gives the list.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        if (screenHeight > screenWidth) {
            //竖屏

            recyclerView.layoutManager = GridLayoutManager(this, 4);
        } else {
            recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        }
        // 设置适配器
        recyclerView.adapter = adapter;
        // The adapter shows the same functions list that the tab listener updates, so changes to
        // the selected flags appear after notifyDataSetChanged.
        adapter?.setNewInstance(functions)
        adapter?.setOnItemClickListener(object : OnItemClickListener {

            // The clicked position is used directly as the tab index.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                fragmentNavigator?.apply {
                    // Clicking the tab that is already selected does nothing.
                    if (fragmentStackState.selectedTabIndex() == position) return

                    // 隐藏或分离当前 Fragment
                    val currentTag = requireNotNull(fragmentStackState.peekItem()).fragmentTag
                    // Navigation type ordinal 0 hides the current fragment and ordinal 1 detaches
                    // it; for any other ordinal the fragment is left as it is.
                    when (transactionHelper.fragmentData(currentTag).navigationType.ordinal) {
                        0 -> {
                            transactionHelper.begin()
                            transactionHelper.transaction?.let { transaction ->
                                transactionHelper.findFragment(currentTag)?.let { transaction.hide(it) }
                            }
                            transactionHelper.commit()
                        }
                        1 -> {
                            transactionHelper.begin()
                            transactionHelper.transaction?.let { transaction ->
                                transactionHelper.findFragment(currentTag)?.let { transaction.detach(it) }
                            }
                            transactionHelper.commit()
                        }
                    }
                    // The tab is selected before its top item is read, so peekItem returns the
                    // target tab's top entry.
                    fragmentStackState.selectTab(position)

                    val nextTag = fragmentStackState.peekItem()?.fragmentTag
                    // If the target's top fragment still exists, it is shown or reattached using
                    // the same ordinal rule as above.
                    if (nextTag != null && transactionHelper.getFragment(nextTag) != null) {
                        // 目标 Fragment 已存在，显示或重新关联
                        when (transactionHelper.fragmentData(nextTag).navigationType.ordinal) {
                            0 -> {
                                transactionHelper.begin()
                                transactionHelper.transaction?.let { transaction ->
                                    transactionHelper.getFragment(nextTag)?.let { transaction.show(it) }
                                }
                                transactionHelper.commit()
                            }
                            1 -> {
                                transactionHelper.begin()
                                transactionHelper.transaction?.let { transaction ->
                                    transactionHelper.getFragment(nextTag)?.let { transaction.attach(it) }
                                }
                                transactionHelper.commit()
                            }
                        }
                    } else {
                        // Otherwise the top fragment is reused if the helper can still find it; if
                        // not, or if the stack is empty, a new root is built. A new StackItem for
                        // its tag is pushed onto the selected tab's stack and the fragment is
                        // added.
                        val newTab: Int = fragmentStackState.selectedTabIndex()
                        val fragmentStack = fragmentStackState.stacks[newTab]

                        val fragment = if (fragmentStack.isNotEmpty()) {
                            transactionHelper.getFragment(fragmentStack.peek().fragmentTag)
                                ?: rootFragmentProviders[newTab]()
                        } else {
                            rootFragmentProviders[newTab]()
                        }

                        val tag = tagProvider.tagFor(fragment)
                        val navEntry = NavigationEntry(fragment, tag)

                        fragmentStackState.stacks[fragmentStackState.selectedTabIndex()].apply {
                            tag.let {
                                push(StackItem(it))
                            }
                        }
                        transactionHelper.add(navEntry)
                    }

                    // Reports the new tab so the list highlight follows the click.
                    tabChangeCallback?.onTabChanged(position)
                }
            }
        })


    }

    override fun onStateChanged(state: Boolean) {
    }

    override fun onClick(v: View) {
    }

    /**
     * Registered on the application, so it receives lifecycle events for every activity in the
     * process. Only onActivityDestroyed acts, by launching a 500 ms delay in this activity's
     * lifecycleScope.
     */
    private inner class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            lifecycleScope.launch {
                delay(500)
            }

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(
            activity: Activity, outState: Bundle
        ) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

    }

    /**
     * Created once per activity instance, so both registerActivityLifecycleCallbacks and
     * unregisterActivityLifecycleCallbacks get the same object.
     */
    private val lifecycleCallbacks = LifecycleCallbacks()


    /**
     * Each of these objects returns a new fragment on every call, and their order in
     * fragmentFactories sets the tab order.
     */
    object MineTabFactory : Function0<Fragment> {
        override fun invoke(): Fragment {
            return MineFragment()
        }
    }

    object BenefitsTabFactory : Function0<Fragment> {
        override fun invoke(): Fragment {
            return EquityFragment()
        }
    }

    object ActivityTabFactory : Function0<Fragment> {
        override fun invoke(): Fragment {
            return EventFragment()
        }
    }

    object SettingsTabFactory : Function0<Fragment> {
        override fun invoke(): Fragment {
            return SettingFragment()
        }
    }
}
