/*
 * After `requestPermissionThen` reports completion, opens `SelectItemActivity` with the current
 * title.
 */
package app.listener

import android.view.View
import app.intent.IntentBuilder
import cn.nortarix.jzks.activity.MainActivity
import cn.nortarix.jzks.activity.SelectItemActivity

class OpenSelectListener(private val activity: MainActivity) : View.OnClickListener {
    override   fun onClick(view: View) {
        MainActivity.requestPermissionThen(activity, object : MainActivity.PermissionCallback {
            override   fun onComplete() {
                val builder = IntentBuilder.from(activity)
                builder.addStringExtra("title", activity.currentTitle)
                // "select" distinguishes this entry from `OpenChapterListener`, which opens the
                // same screen with "chapter".
                builder.addStringExtra("type", "select")
                builder.targetClass = SelectItemActivity::class.java
                builder.start()
            }
        })
    }
}
