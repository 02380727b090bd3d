/*
 * After `requestPermissionThen` reports completion, opens `QuestionListActivity` as the
 * wrong-answer list, with its own heading and type "correct".
 */
package app.listener

import android.view.View
import app.intent.IntentBuilder
import cn.nortarix.jzks.activity.MainActivity
import cn.nortarix.jzks.activity.QuestionListActivity

class OpenWrongListener(private val activity: MainActivity) : View.OnClickListener {
    override   fun onClick(view: View) {
        MainActivity.requestPermissionThen(activity, object : MainActivity.PermissionCallback {
            override   fun onComplete() {
                val builder = IntentBuilder.from(activity)
                builder.addStringExtra("title", activity.currentTitle)
                builder.addStringExtra("contentTitle", "我的错题")
                builder.addStringExtra("type", "correct")
                // -1 is the same value `AnswerClickListener` passes to `saveCorrectness` for a
                // wrong answer.
                builder.addIntExtra("correct_id", -1)
                builder.targetClass = QuestionListActivity::class.java
                builder.start()
            }
        })
    }
}
