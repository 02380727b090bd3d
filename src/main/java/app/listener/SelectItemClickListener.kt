/*
 * Each instance is bound to one item position and, on click, opens `QuestionListActivity` for that
 * item. It passes a title chosen by exam type, together with the item's type and its id as
 * "class_id".
 */
package app.listener

import android.view.View
import app.intent.IntentBuilder
import quiz.app.common.config.AppConfig
import cn.nortarix.jzks.R
import cn.nortarix.jzks.activity.QuestionListActivity
import cn.nortarix.jzks.activity.SelectItemActivity
import cn.nortarix.jzks.bean.SelectItemBean

class SelectItemClickListener(
    private val activity: SelectItemActivity,
    private val items: List<SelectItemBean>,
    private val position: Int
) : View.OnClickListener {
    override  fun onClick(view: View) {
        var title = activity.getString(R.string.class_1)
        // Exam type 3 uses the `class_4` title, and every other type uses `class_1`.
        if (AppConfig.getExamType() == 3) {
            title = activity.getString(R.string.class_4)
        }
        val intentBuilder = IntentBuilder.from(activity)
        intentBuilder.addStringExtra("title", title)
        // The list is read from items at click time; position must be within it then.
        intentBuilder.addStringExtra("type", items[position].type)
        intentBuilder.addIntExtra("class_id", items[position].id)
        intentBuilder.targetClass = QuestionListActivity::class.java
        intentBuilder.start()
    }
}
