/*
 * Runs when the question list has finished loading. It hides the loading dialog and shows either
 * the questions or an empty state. With questions, it builds a QuestionListAdapter on the
 * ViewPager2, applies the current answer mode, fills the bottom counter from currentPosition and
 * the question count, and registers a page listener. Without questions, it shows contentTitle and
 * hides the bottom bar.
 */
package app.listener

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.intent.DialogUtil
import common.util.ByteUtil
import cn.nortarix.jzks.R
import cn.nortarix.jzks.activity.QuestionListActivity
import cn.nortarix.jzks.adapter.QuestionListAdapter

class QuestionListLoader(val activity: QuestionListActivity) : QuestionListActivity.LoadCallback {
    override fun onComplete() {
        // All view work is posted with runOnUiThread, so onComplete can be called from any thread.
        activity.runOnUiThread {
            DialogUtil.dismissLoading(this.activity)

            if(!activity.questions.isNullOrEmpty()){

                (this.activity.findCachedViewById(R.id.tv_no_content) as TextView).setText("")

                ByteUtil.setVisible(this.activity.findCachedViewById(R.id.tv_no_content) as TextView, false)

                ByteUtil.setVisible(this.activity.findCachedViewById(R.id.lay_bottom) as LinearLayout, true)

                (this.activity.findCachedViewById(R.id.tv_bottom_number) as TextView).text = String.format(
                    this.activity.getString(R.string.question_bottom_cursor),
                    activity.currentPosition,
                    activity.questions?.size
                )

                // The adapter is stored on the activity so that mode changes and submit can reach
                // it later.
                activity.adapter = QuestionListAdapter(
                    this.activity,
                    activity.questions,
                    this.activity.findCachedViewById(R.id.viewpager2) as ViewPager2?,
                    AnswerClickListener(this.activity)
                )

                (this.activity.findCachedViewById(R.id.viewpager2) as ViewPager2).adapter = activity.adapter
                // The mode is applied after attaching, so pages render in the activity's current
                // answerMode.
                activity.adapter!!.updateMode(activity.answerMode)

                (this.activity.findCachedViewById(R.id.viewpager2) as ViewPager2)
                    .registerOnPageChangeCallback(QuestionPageListener(this.activity))

            }else{
                (this.activity.findCachedViewById(R.id.tv_no_content) as TextView).text = this.activity.contentTitle

                ByteUtil.setVisible(this.activity.findCachedViewById(R.id.lay_bottom) as LinearLayout, false)

                ByteUtil.setVisible(this.activity.findCachedViewById(R.id.tv_no_content) as TextView, true)
            }
        }
    }
}
