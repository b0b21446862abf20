/*
 * Runs a settings screen. refreshSimInfo fills the SIM, device model, version and upgrade fields,
 * reconciles the pending-upgrade flags kept in the base_sp preferences, and may reveal an
 * auto-start row wired to AutoStartRowClickListener and AutoStartCheckListener. bindClickListeners
 * registers the fragment on its panels, and onClick dispatches by view id to launcher routes, an
 * external settings activity, feedback and web dialogs, an upgrade check or logout.
 * updateUpgradeState paints the upgrade button text and icon, fed either by the stored flag or by
 * a fresh check result.
 */
package setting

import account.client.AccountManagerHolder
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.widget.CommonUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.ScreenLayoutBinding
import app.log.PackageUtils
import app.log.SpUtils
import app.log.ToastUtils
import app.travel.util.AppUtils
import app.travel.util.ConfigPrefs
import app.travel.util.LauncherRouter
import app.travel.util.SimCardUtil
import app.travel.util.UpgradeLauncher
import app.ui.FeedbackDialog
import app.ui.WebDialog
import app.upgrade.ResultListener
import app.upgrade.UpgradeManager
import app.upgrade2.CheckResult
import base.BaseFragment
import base.UpgradeSettings
import cn.mellator.travel.CarApplication
import cn.mellator.travel.R
import cn.mellator.travel.bean.SelfStartingBean
import cn.mellator.travel.modular.setting.FeedbackViewModel
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean
import com.tencent.mars.xlog.DFLog
import com.tencent.mars.xlog.XLogUtils
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * The binding type is nullable, so every view access is a safe call that does nothing while
 * binding is null.
 */
class SettingFragment : BaseFragment<ScreenLayoutBinding?>(), View.OnClickListener {
    public override val layoutId: Int
        get() = R.layout.screen_layout

    /**
     * Fills the screen top to bottom; the auto-start block comes last because its early return
     * leaves refreshSimInfo entirely.
     */
    public override fun refreshSimInfo() {
        val querySimInfo = SimCardUtil.getSimCardList()

        // With one SIM only the subtitle gets its ICCID; a second SIM also retitles the header and
        // shows detailGroup with the second ICCID. A null or empty list shows the import prompt
        // and hides detailGroup.
        if (querySimInfo != null && querySimInfo.size > 0) {
            binding?.subtitleText?.text = querySimInfo.get(0).iccId
            if (querySimInfo.size > 1) {
                binding?.titleText?.setText(R.string.active_sim)
                CommonUtils.setVisible(binding?.detailGroup)
                binding?.valueText?.text = querySimInfo.get(1).iccId
            }
        } else {
            binding?.subtitleText?.setText(R.string.import_sim_card)
            CommonUtils.setInvisible(binding?.detailGroup)
        }
        // newVersionCode defaults to -1, so with nothing announced any installed version passes
        // the check below. Example: installed 12 and announced 15 keeps haveUpgrade; announced 12
        // or -1 clears it and resets the stored code to -1.
        val versionCode: Int = PackageUtils.getVersionCode(UpgradeManager.getInstance().application)
        val newVersionCode: Int = UpgradeManager.getInstance().application
            .getSharedPreferences("base_sp", Context.MODE_PRIVATE)
            .getInt("newVersionCode", -1)

        // The installed build already covers the announced version, so clear the pending upgrade
        if (versionCode >= newVersionCode) {
            SpUtils.putBoolean(UpgradeManager.getInstance().application, "haveUpgrade", false)
            val sharedPreferences: SharedPreferences =
                UpgradeManager.getInstance().application.getSharedPreferences("base_sp", Context.MODE_PRIVATE)
            sharedPreferences.edit().putInt("newVersionCode", -1).apply()
        }
        // Read after the reset above, so a version that just caught up shows the no-update state.
        val enableUpgrade = UpgradeManager.getInstance().application
            .getSharedPreferences("base_sp", Context.MODE_PRIVATE)
            .getBoolean("haveUpgrade", false)
        updateUpgradeState(enableUpgrade)
        binding?.labelText?.setText(Build.MODEL)
        val version = String.format(
            Locale.CHINA,
            getString(R.string.app_ui_version_name, AppUtils.getAppVersionName())
        )
        binding?.footerText?.setText(version)
        // Same unread-tips rule that refreshBadgeVisibility applies.
        binding?.actionButton?.visibility =
            if (UpgradeSettings.getInstance().upgradeTips.checkUnReadUpgradeTips()) VISIBLE else GONE
        // An ActivateTime of 0, the default, means the auto-start row is left untouched; an empty
        // autoStart string does the same.
        if (ConfigPrefs.getLong(CarApplication.instance, "ActivateTime", 0) != 0L) {
            val autoStartStr: String = ConfigPrefs.getString(CarApplication.instance, "autoStart", "")
            if (autoStartStr.isNotEmpty()) {
                val jsonObject = JsonParser().fromJson(autoStartStr, SelfStartingBean::class.java)
                // The row is revealed only when the config parses, autoFlag is anything but 1 and
                // autoFrequencyList is non-null.
                if (jsonObject != null && jsonObject.autoFlag != 1 && jsonObject.autoFrequencyList != null) {
                    // Leave the auto-start option hidden while one of the listed apps is installed
                    if (jsonObject.panoramicPackageNameList != null) {
                        for (s in jsonObject.panoramicPackageNameList!!) {
                            if (AppUtils.isInstalled(s)) {
                                DFLog.d("SettingFragment", "存在包名%s自-启动失败", s)
                                // Leaving here also skips attaching both listeners, so the switch
                                // stays inert.
                                return
                            }
                        }
                    }
                    // The saved state defaults to checked, and it is restored before the change
                    // listener is attached, so this assignment does not write the preference back.
                    binding?.toggleSwitch?.isChecked = ConfigPrefs.getBoolean(context, "autoStartSwitch", true)
                    binding?.headerPanel?.visibility = VISIBLE
                    binding?.divider?.visibility = VISIBLE
                    // A row tap flips the switch, and that flip triggers AutoStartCheckListener,
                    // so both paths save the same way.
                    binding?.headerPanel?.setOnClickListener(AutoStartRowClickListener(this@SettingFragment))
                    binding?.toggleSwitch?.setOnCheckedChangeListener(
                        AutoStartCheckListener(
                            this@SettingFragment
                        )
                    )
                }
            }
        }
    }

    /**
     * Every listed view shares this fragment as its click handler, and onClick tells them apart
     * only by view id.
     */
    public override fun bindClickListeners() {
        binding?.secondaryButton?.setOnClickListener(this)
        binding?.primaryButton?.setOnClickListener(this)
        binding?.actionButton?.setOnClickListener(this)
        binding?.topPanel?.setOnClickListener(this)
        binding?.bottomBar?.setOnClickListener(this)
        binding?.bottomPanel?.setOnClickListener(this)
        binding?.footerPanel?.setOnClickListener(this)
        binding?.middlePanel?.setOnClickListener(this)
        binding?.switchPanel?.setOnClickListener(this)
        // Long-pressing the version footer uploads logs on the IO dispatcher inside the lifecycle
        // scope; returning true consumes the press so no click follows.
        binding?.footerText?.setOnLongClickListener(View.OnLongClickListener {
            ToastUtils.showText("upload...")
            lifecycleScope.launchWhenCreated {
                withContext(Dispatchers.IO) {
                    DFLog.uploadLogs(XLogUtils.XLOG_TEXTERNAL_STORAGE_PATH)
                }
            }
            true
        })
    }

    public override fun refreshBadgeVisibility() {
        binding?.actionButton?.visibility =
            if (UpgradeSettings.getInstance().upgradeTips.checkUnReadUpgradeTips()) VISIBLE else GONE
    }

    public override fun hideBadge() {
        // Hides the badge unconditionally, without consulting the unread tips that
        // refreshBadgeVisibility checks.
        binding?.actionButton?.visibility = GONE
    }

    public override fun onTokenReceived(token: Token) {
        // A received token shows actionButton whatever the unread-tips state is.
        binding?.actionButton?.visibility = VISIBLE
    }

    public override fun onUserUpdated(user: UserBean) {
    }

    public override fun onClick(v: View?) {
        // Ids not listed, and a null view, fall through with no action.
        when (v?.id) {
            // Each route shows the not-installed toast when the router reports it could not open
            // the address.
            R.id.third_party_software_label -> if (!LauncherRouter.get()
                    .open("launcher://variety/setting?tag=plugin&childTag=speed_source")
            ) {
                ToastUtils.showResource(R.string.ui_app_not_install)
            }

            R.id.car_light_label -> if (!LauncherRouter.get()
                    .open("launcher://variety/setting?tag=plugin&childTag=light_source")
            ) {
                ToastUtils.showResource(R.string.ui_app_not_install)
            }

            R.id.car_fault_label -> if (!LauncherRouter.get()
                    .open("launcher://variety/setting?tag=launch&childTag=set")
            ) {
                ToastUtils.showResource(R.string.ui_app_not_install)
            }

            // The steps run in order: the bridge app must be present, its versionCode must be at
            // least 60, then the car settings app must be present; each failed step shows its own
            // toast, and only the last success starts the activity.
            R.id.hardware_info_label -> {
                val bridge = AppUtils.getAppInfo("com.quamedex.bridge")
                if (bridge == null) {
                    ToastUtils.showTextInContext(
                        requireContext(), requireContext().getString(R.string.ui_caution_install_bridge),
                        false
                    )
                } else {
                    val bridgeCode = bridge.versionCode
                    if (bridgeCode < 60) {
                        ToastUtils.showTextInContext(
                            requireContext(), requireContext().getString(R.string.ui_caution_update_bridge),
                            false
                        )
                    } else {
                        val carSetting = AppUtils.getAppInfo("com.quamedex.carsetting")
                        // Nullable here only so the log line can run before the null check below.
                        val carSettingCode = carSetting?.versionCode
                        DFLog.d(TAG, "bridge code %s car setting code %s", bridgeCode, carSettingCode)
                        if (carSetting == null) {
                            ToastUtils.showTextInContext(
                                requireContext(), requireContext().getString(R.string.ui_tip_install_carsetting),
                                false
                            )
                        } else {
                            // startActivity throws when nothing answers the action, and any
                            // exception from this launch is turned into the conflict toast.
                            try {
                                val intent = Intent("com.tw.xtsetting")
                                intent.putExtra("carsetting.fragment", "voiceFragment")
                                ContextCompat.startActivity(requireContext(), intent, null)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtils.showTextInContext(
                                    requireContext(),
                                    requireContext().getString(R.string.ui_tip_carsetting_conflict), false
                                )
                            }
                        }
                    }
                }
            }

            R.id.firmware_button -> {
                val dialog = FeedbackDialog(requireActivity())
                // Scoped to the activity, so every dialog opened from this screen reuses the same
                // FeedbackViewModel instance.
                dialog.viewModel = ViewModelProvider(requireActivity()).get(FeedbackViewModel::class.java)
                dialog.show()
            }

            R.id.privacy_label -> {
                WebDialog(
                    requireContext(), getString(R.string.app_ui_protocol_privacy),
                    "http://portal.example/page/usePrivacy.html"
                ).show()
            }

            R.id.team_label -> {
                WebDialog(
                    requireContext(), getString(R.string.app_ui_protocol_user),
                    "http://portal.example/page/useLicense.html"
                ).show()
            }

            R.id.update_button -> {
                // The check result's needUpdate repaints the upgrade button and icon through
                // updateUpgradeState.
                UpgradeLauncher.startUpgradeSession(
                    true,
                    object : ResultListener {
                        override fun deliverResult(result: CheckResult?) {
                            updateUpgradeState(result!!.needUpdate)
                        }
                    }
                )
            }

            R.id.logout_button -> {
                AccountManagerHolder.getInstance().logout()
            }
        }
    }

    /**
     * Only text and icon change here; the stored haveUpgrade flag is neither read nor written.
     */
    fun updateUpgradeState(needUpgrade: Boolean) {
        if (needUpgrade) {
            binding?.tertiaryButton?.text = getString(R.string.has_new_version)
            binding?.iconImage?.setImageResource(R.drawable.app_icon_new_ver)
        } else {
            binding?.tertiaryButton?.text = getString(R.string.check_update)
            binding?.iconImage?.setImageResource(R.drawable.app_icon_old_ver)
        }
    }

    public override fun shouldShowTitle(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "SettingFragment"
    }
}
