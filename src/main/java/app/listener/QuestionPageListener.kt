/*
 * On each page change, starts a clean answer state for the new question, redraws it, updates the
 * "n of size" counter and shows the question's favourite icon.
 */
package app.listener

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import cn.nortarix.jzks.R
import cn.nortarix.jzks.activity.QuestionListActivity

class QuestionPageListener(private val activity: QuestionListActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        // New empty maps replace the old ones, so answers from the previous page are not carried
        // over.
        activity.answersByQuestion = LinkedHashMap()
        activity.modesByQuestion = LinkedHashMap()
        activity.answersByQuestion.clear()
        activity.modesByQuestion.clear()
        // The selection list is shared and is cleared in place rather than replaced.
        activity.selectedAnswers.clear()
        activity.adapter!!.updateAnswerList(
            activity.answersByQuestion,
            activity.modesByQuestion,
            activity.selectedAnswers,
            position
        )
        // Stored 1-based, e.g. page 0 shows as 1. `AnswerClickListener` and `FavorToggleListener`
        // depend on this offset.
        activity.currentPosition = position + 1
        activity.findViewById<TextView>(R.id.tv_bottom_number)!!.text =
            String.format(activity.getString(R.string.question_bottom_cursor),
                activity.currentPosition,
                activity.questions?.size
            )
        // Any positive flag shows the close icon, the same icon `FavorToggleListener` picks for
        // state 1.
        val resId = if (activity.questions!![position].favor > 0) R.drawable.bottom_close_icon else R.drawable.bottom_open_icon
        QuestionListActivity.updateFavorIcon(activity, resId)
    }
}
