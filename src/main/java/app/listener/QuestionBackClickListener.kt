/*
 * Closes the question list screen when its back control is clicked.
 */
package app.listener

import android.view.View
import cn.nortarix.jzks.activity.QuestionListActivity

class QuestionBackClickListener(val activity: QuestionListActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        this.activity.finish()
    }
}
