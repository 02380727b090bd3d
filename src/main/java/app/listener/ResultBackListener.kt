/*
 * Closes the result screen when the back view is tapped.
 */
package app.listener

import android.view.View
import cn.nortarix.jzks.activity.ResultActivity

class ResultBackListener(private val activity: ResultActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
