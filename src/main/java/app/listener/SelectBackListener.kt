/*
 * Closes the selection screen when the back view is tapped.
 */
package app.listener

import android.view.View
import cn.nortarix.jzks.activity.SelectItemActivity

class SelectBackListener(private val activity: SelectItemActivity) : View.OnClickListener {
    override  fun onClick(view: View) {
        activity.finish()
    }
}
