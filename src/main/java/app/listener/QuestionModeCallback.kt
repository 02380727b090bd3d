/*
 * Stores a changed answer mode on the activity and passes it to the question adapter if one
 * exists. Otherwise the loader applies the stored mode later.
 */
package app.listener

import quiz.app.exam.base.BaseActivity
import cn.nortarix.jzks.activity.QuestionListActivity

class QuestionModeCallback(val activity: QuestionListActivity) : BaseActivity.ModeListener {
    override fun onModeChanged(mode: String) {
        activity.answerMode = mode

        if(activity.adapter != null) {
            activity.adapter!!.updateMode(mode)
        }
    }
}
