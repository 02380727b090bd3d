/*
 * After `requestPermissionThen` reports completion, opens `QuestionListActivity` with only the
 * title, without the type or id extras sent by the favourite and wrong-answer entries.
 */
package app.listener

import android.view.View
import app.intent.IntentBuilder
import cn.nortarix.jzks.activity.MainActivity
import cn.nortarix.jzks.activity.QuestionListActivity

class OpenQuestionsListener(private val activity: MainActivity) : View.OnClickListener {
    override   fun onClick(view: View) {
        MainActivity.requestPermissionThen(activity, object : MainActivity.PermissionCallback {
            override   fun onComplete() {
                val builder = IntentBuilder.from(activity)
                builder.addStringExtra("title", activity.currentTitle)
                builder.targetClass = QuestionListActivity::class.java
                builder.start()
            }
        })
    }
}
