/*
 * Hands every click to the MockActivity it was built with by calling its submitAnswers.
 */
package app.listener

import android.view.View
import cn.nortarix.jzks.activity.MockActivity

/**
 * 提交答案: grades the paper, saves the result and opens the result screen.
 */
class FinishMockClickListener(private val activity: MockActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.submitAnswers()
    }
}
