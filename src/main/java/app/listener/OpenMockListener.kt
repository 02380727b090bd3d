/*
 * After `requestPermissionThen` reports completion, opens `MockActivity` with the current title
 * and a fixed heading.
 */
package app.listener

import android.view.View
import app.intent.IntentBuilder
import cn.nortarix.jzks.activity.MainActivity
import cn.nortarix.jzks.activity.MockActivity

class OpenMockListener(private val activity: MainActivity) : View.OnClickListener {
    override   fun onClick(view: View) {
        MainActivity.requestPermissionThen(activity, object : MainActivity.PermissionCallback {
            override   fun onComplete() {
                val builder = IntentBuilder.from(activity)
                builder.addStringExtra("title", activity.currentTitle)
                builder.addStringExtra("contentTitle", "模拟考试")
                builder.targetClass = MockActivity::class.java
                builder.start()
            }
        })
    }
}
