/*
 * Shows a marketing image by reading an image URL and a flag from the launching intent and asking
 * MarketingViewModel to load the image into the binding's icon view. Each loading state is written
 * into the binding, and errors also appear as a toast. The reload button repeats the load with the
 * stored values, and the back button closes the screen.
 */
package cn.mellator.travel.modular.marking

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import app.binding.MainPanelBinding

import app.log.LogUtils
import app.log.ToastUtils

import cn.mellator.travel.R
import cn.mellator.travel.base.BaseFragmentActivity

import coil.request.Disposable

import state.MineUiState

class MarketingActivity : BaseFragmentActivity(), View.OnClickListener {
    private val logTag = "HomeActivity"

    private var unionFlag: String? = null
    private var marketingUrl: String? = null

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Inflated on first access with no parent and not attached; createContentView returns its root
     * as the screen content.
     */
    private val mBinding: MainPanelBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_marketing,
            null,
            false
        )
    }

    private val model by lazy { MarketingViewModel() }

    override fun createContentView(): View {
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.root.findViewById<View>(R.id.iv_reload).setOnClickListener(this)
        mBinding.root.findViewById<View>(R.id.return_back).setOnClickListener(this)

        val extras = intent.extras
        if (extras != null) {

            val url = extras["url"]
            val flag = extras["flag"]


            // Both extras are cast to String, so a value of another type under these keys throws
            // ClassCastException.
            if (url != null) {
                marketingUrl = url as String
            }
            if (flag != null) {
                unionFlag = flag as String
            }

            LogUtils.debug(logTag, "marketingUrl %s", marketingUrl);
            LogUtils.debug(logTag, "unionFlag %s", unionFlag);

            // The observer is registered only when extras exist. loadMarketingImage always returns
            // the same result LiveData, so later reloads from onClick also reach this observer.
            model.loadMarketingImage(unionFlag, marketingUrl, mBinding.iconView)
                .observe(this,
                    object : Observer<MineUiState<Disposable>> {
                        override fun onChanged(state: MineUiState<Disposable>) {
                            mBinding.setState(state)
                            if (state.isError) {
                                ToastUtils.showText(state.message)
                            }
                        }
                    })
        }
    }

    override fun onClick(v: View?) {
        val viewId = v?.id

        when (viewId) {
            R.id.iv_reload -> {
                // The returned LiveData is not used here because the observer registered in
                // onCreate already watches the same instance.
                model.loadMarketingImage(unionFlag, marketingUrl, mBinding.iconView)
            }
            R.id.return_back -> {
                finish()
            }
        }
    }
}
