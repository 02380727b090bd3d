/*
 * Routes a mock screen click by the index fixed at construction; other indexes do nothing.
 */
package cn.nortarix.jzks.activity

import android.view.View

/**
 * Mock screen clicks by index: 0 back (leaves without saving), 1 答题卡 (opens the answer sheet).
 */
class MockNavListener(private val index: Int, private val activity: MockActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.finish()
            1 -> activity.showAnswers(activity.questions)
        }
    }
}
