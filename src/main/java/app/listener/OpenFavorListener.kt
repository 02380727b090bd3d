/*
 * After `requestPermissionThen` reports completion, opens `QuestionListActivity` as the favourites
 * list, with its own heading, type "favor" and a favour id.
 */
package app.listener

import android.view.View
import app.intent.IntentBuilder
import cn.nortarix.jzks.activity.MainActivity
import cn.nortarix.jzks.activity.QuestionListActivity

class OpenFavorListener(private val activity: MainActivity) :
    View.OnClickListener {
    override   fun onClick(view: View) {
        MainActivity.requestPermissionThen(activity, object : MainActivity.PermissionCallback {
            override   fun onComplete() {
                val builder = IntentBuilder.from(activity)
                builder.addStringExtra("title", activity.currentTitle)
                builder.addStringExtra("contentTitle", "我的收藏")
                builder.addStringExtra("type", "favor")
                // 1 is the same value `FavorToggleListener` writes for a question marked as a
                // favourite.
                builder.addIntExtra("favor_id", 1)
                builder.targetClass = QuestionListActivity::class.java
                builder.start()
            }
        })
    }
}
