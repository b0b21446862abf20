package cn.mellator.travel.modular.marking

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import app.binding.ActivityMarketingBinding

import app.log.LogUtils
import app.log.ToastUtils

import cn.mellator.travel.R
import cn.mellator.travel.base.BaseFragmentActivity

import coil.request.Disposable

import state.MineUiState

class MarketingActivity : BaseFragmentActivity(), View.OnClickListener {
    /**
     * The log tag reads "HomeActivity", so this screen's log lines appear under that name.
     */
    private val logTag = "HomeActivity"

    private var unionFlag: String? = null
    private var marketingUrl: String? = null

    companion object {
        const val INITIAL_INDEX = 0
    }

    private val mBinding: ActivityMarketingBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_marketing,
            null,
            false
        )
    }

    private lateinit var model: MarketingViewModel

    override fun createContentView(): View {
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val intent = intent
        val extras = intent.extras
        // The view model is only created when extras exist; without extras, model stays
        // uninitialised and tapping reload would throw.
        if (extras != null) {

            model = MarketingViewModel();

            // Either extra may be absent; a present value that is not a String fails the cast and
            // crashes here.
            val url = extras["url"]
            val flag = extras["flag"]


            if (url != null) {
                marketingUrl = url as String
            }
            if (flag != null) {
                unionFlag = flag as String
            }

            LogUtils.debug(logTag, "marketingUrl %s", marketingUrl);
            LogUtils.debug(logTag, "unionFlag %s", unionFlag);

            // The returned LiveData is the view model's single result field, so later reloads from
            // onClick reuse this observer.
            model.loadMarketingImage(unionFlag, marketingUrl, mBinding.marketingPic)
                .observe(this,
                    object : Observer<MineUiState<Disposable>> {
                        override fun onChanged(state: MineUiState<Disposable>) {
                            mBinding.state = state
                            if (state.isError) {
                                ToastUtils.showText(state.error)
                            }
                        }
                    })
        }
    }

    override fun onClick(v: View?) {
        val viewId = v?.id

        when (viewId) {
            R.id.iv_reload -> {
                // The return value is ignored because the observer registered in onCreate already
                // watches this same LiveData.
                model.loadMarketingImage(unionFlag, marketingUrl, mBinding.marketingPic)
            }
            R.id.return_back -> {
                finish()
            }
        }
    }
}
