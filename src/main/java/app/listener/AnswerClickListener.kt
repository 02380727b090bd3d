/*
 * Handles a tap on an answer option and decides, by mode and question type, whether to ignore it,
 * grade it at once or only record it. The activity's `answersByQuestion`, `modesByQuestion` and
 * `selectedAnswers` are shared with `QuestionPageListener`, which resets them on each page change,
 * and with the adapter, which redraws from them. A correct grade records 1 through
 * `saveCorrectness` and moves to the next page. A wrong grade records -1, marks the page
 * "manual_system" and redraws it.
 */
package app.listener

import androidx.viewpager2.widget.ViewPager2
import quiz.app.common.bean.ClickableItem
import app.toast.Toaster
import cn.nortarix.jzks.R
import cn.nortarix.jzks.activity.QuestionListActivity
import cn.nortarix.jzks.adapter.QuestionListAdapter
import app.answer.AnswerChecker

class AnswerClickListener(private val activity: QuestionListActivity) :
    QuestionListAdapter.OnAnswerClickListener {
    override fun onItemClick(
        questionBean: ClickableItem,
        chooseAnswer: String,
        position: Int
    ) {
        // When answerMode is "system", every click is ignored.
        if (activity.answerMode == "system") {
            return
        } else if (chooseAnswer == "R") {
            if (AnswerChecker.grade(questionBean, chooseAnswer, position, activity.answersByQuestion)
                    .isRight
            ) {
                QuestionListActivity.saveCorrectness(activity, 1)
                // `currentPosition` is 1-based (page index + 1), so on the last page it equals the
                // size, e.g. page 9 of 10 gives 10 >= 10, and the message is shown instead of
                // paging past the end.
                if (activity.currentPosition >= activity.questions!!.size) {
                    Toaster.DEFAULT.showFormatted(activity.lastQuestionMessage)
                    return
                }
                activity.findViewById<ViewPager2>(R.id.viewpager2)!!.setCurrentItem(position + 1, true)
            } else {
                activity.modesByQuestion.put(position, "manual_system")
                activity.adapter?.updateAnswerList(
                    activity.answersByQuestion,
                    activity.modesByQuestion,
                    activity.selectedAnswers,
                    position
                )
                QuestionListActivity.saveCorrectness(activity, -1)
            }
        } else if (questionBean.type == 2) {
            if (activity.selectedAnswers.contains(chooseAnswer)) {
                activity.selectedAnswers.remove(chooseAnswer)
            } else {
                activity.selectedAnswers.add(chooseAnswer)
            }
            // The map holds the shared list itself, so later toggles are seen through it.
            activity.answersByQuestion.put(position, activity.selectedAnswers)
            activity.adapter?.updateTextViewColor(activity.answersByQuestion, position)
        } else {
            // Other types take one answer: all maps and selections are wiped so that only this tap
            // remains before grading.
            activity.answersByQuestion.clear()
            activity.modesByQuestion.clear()
            activity.selectedAnswers.clear()
            activity.selectedAnswers.add(chooseAnswer)
            activity.answersByQuestion.put(position, activity.selectedAnswers)
            if (AnswerChecker.grade(questionBean, chooseAnswer, position, activity.answersByQuestion)
                    .isRight
            ) {
                QuestionListActivity.saveCorrectness(activity, 1)
                if (activity.currentPosition >= activity.questions!!.size) {
                    Toaster.DEFAULT.showFormatted(activity.lastQuestionMessage)
                    return
                }
                activity.findViewById<ViewPager2>(R.id.viewpager2)!!.setCurrentItem(position + 1, true)
            } else {
                activity.modesByQuestion.put(position, "manual_system")
                activity.adapter?.updateAnswerList(
                    activity.answersByQuestion,
                    activity.modesByQuestion,
                    activity.selectedAnswers,
                    position
                )
                QuestionListActivity.saveCorrectness(activity, -1)
            }
        }
    }
}
