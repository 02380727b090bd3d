/*
 * Closes the exam list screen when the back view is tapped.
 */
package app.listener

import android.view.View
import cn.nortarix.jzks.activity.ExamListActivity

class ExamBackListener(private val activity: ExamListActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
