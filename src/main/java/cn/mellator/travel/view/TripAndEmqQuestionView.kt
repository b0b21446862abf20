/*
 * Builds the content of a dialog that shows either a question group or a single question text,
 * along with a trip picture and a close button. The choice depends on type. createView inflates
 * the layout into this FrameLayout, wires the close button to a DismissListener built from this
 * view, sets visibility by type and asks a new FeedbackViewModel to load the picture. getSize
 * fixes the width from car_content_max_width and ties the height to the screen in portrait or to
 * that width in landscape.
 */
package cn.mellator.travel.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import cn.mellator.travel.CarApplication
import cn.mellator.travel.R
import cn.mellator.travel.modular.setting.FeedbackViewModel
import i1.DismissListener
import p0.DialogHelper
import r.ViewUtils
import t1.ScreenAdapter

/**
 * A type of 0 shows the group and hides the text, and 1 does the reverse; any other value leaves
 * both as inflated.
 */
class TripAndEmqQuestionView(context: Context, val type: Int) : FrameLayout(context), DialogHelper.Content, View.OnClickListener {
    private var dialog: DialogInterface? = null

    @SuppressLint("RestrictedApi")
    override fun getSize(): Pair<Int, Int> {
        val contentSize: Pair<Int, Int>
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val subW = resources.getDimension(R.dimen.car_content_max_width).toInt()
            // Portrait height is 91% of ScreenAdapter's match height; for example, 2000 px gives
            // 1820 after truncation.
            val subH = (ScreenAdapter.getMatchInfo().height * 0.91f).toInt()
            contentSize = Pair(subW, subH)
        } else {
            val maxWidth = resources.getDimension(R.dimen.car_content_max_width)
            val subW = maxWidth.toInt()
            // Landscape height is 56% of the same width; for example, a 1000 px width gives 560.
            val subH = (maxWidth * 0.56f).toInt()
            contentSize = Pair(subW, subH)
        }
        return contentSize
    }

    override fun createView(context: Context, dialog: DialogInterface): View {
        this.dialog = dialog
        val view = LayoutInflater.from(context).inflate(R.layout.trip_emq_question, this, true)
        val question = view.findViewById<TextView>(R.id.tv_remind_down_repot)
        val questionGroup = view.findViewById<Group>(R.id.gp_question)
        val tripPicture = view.findViewById<ImageView>(R.id.iv_trip_picture)
        val close = view.findViewById<ImageView>(R.id.close_button)
        // Closing goes through DismissListener rather than this class's onClick, which is why
        // onClick has no case for it.
        close.setOnClickListener(DismissListener(this))
        if (type == 0) {
            ViewUtils.hide(question)
            ViewUtils.show(questionGroup)
        } else if (type == 1) {
            ViewUtils.hide(questionGroup)
            ViewUtils.show(question)
        }
        // Each call to createView makes a fresh FeedbackViewModel, built on the application
        // context rather than the view's context.
        val feedbackViewModel = FeedbackViewModel(CarApplication.getAppContext())
        feedbackViewModel.loadImage(tripPicture)

        return view
    }

    override fun onShow(di: DialogInterface) {
    }

    override fun onDismiss(di: DialogInterface) {
    }

    override fun onClick(view: View) {

    }
}
