/*
 * Stores a mode change on the mock adapter and redraws every page; a change that arrives before
 * the adapter exists is dropped.
 */
package app.listener

import quiz.app.exam.base.BaseActivity
import cn.nortarix.jzks.activity.MockActivity

class ModeChangeCallback(val activity: MockActivity) : BaseActivity.ModeListener {
    /**
     * The mock adapter keeps the mode; in "system" mode option clicks are ignored.
     */
    override fun onModeChanged(mode: String) {
        if (activity.adapter != null) {
            activity.adapter!!.mode = mode
            activity.adapter!!.notifyDataSetChanged()
        }
    }
}
