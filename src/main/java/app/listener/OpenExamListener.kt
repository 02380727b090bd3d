/*
 * After `requestPermissionThen` reports completion, opens `ExamListActivity`, passing only the
 * main screen's current title.
 */
package app.listener

import android.view.View
import app.intent.IntentBuilder
import cn.nortarix.jzks.activity.ExamListActivity
import cn.nortarix.jzks.activity.MainActivity

class OpenExamListener(private val activity: MainActivity) : View.OnClickListener {
    override   fun onClick(view: View) {
        MainActivity.requestPermissionThen(activity, object : MainActivity.PermissionCallback {
            override   fun onComplete() {
                val builder = IntentBuilder.from(activity)
                builder.addStringExtra("title", activity.currentTitle)
                builder.targetClass = ExamListActivity::class.java
                builder.start()
            }
        })
    }
}
