package base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * A dialog whose content is the data-binding layout of getLayoutId; binding is set when the
 * dialog is first created, before initView.
 */
abstract class BaseDialog<B : ViewDataBinding>(context: Context) : Dialog(context) {

    var binding: B? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null parent, no layout params are taken from a parent; the window supplies its
        // own.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false)
        // The content is set before initView, so initView can use binding and its views.
        setContentView(binding!!.root)
        initView(savedInstanceState)
    }

    abstract fun initView(bundle: Bundle?)

    abstract fun getLayoutId(): Int
}
