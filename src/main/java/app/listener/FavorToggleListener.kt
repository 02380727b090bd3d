/*
 * Flips the favourite flag of the question shown on the current page, writes it to the `questions`
 * table and then updates the in-memory question and the bottom icon. The database is opened
 * through the DAO's helper and always closed again.
 */
package app.listener

import android.view.View
import quiz.app.common.db.DatabaseNames
import quiz.app.common.db.DbSession
import quiz.app.common.db.QuestionDao
import cn.nortarix.jzks.R
import cn.nortarix.jzks.activity.QuestionListActivity

class FavorToggleListener(private val activity: QuestionListActivity) : View.OnClickListener {
    override   fun onClick(view: View) {
        var success = true
        if (activity.questions != null && activity.questions!!.isNotEmpty()) {
            // `currentPosition` is 1-based, so page index 0 gives position 1 and reads element 0.
            val collectQuestion = activity.questions!![activity.currentPosition - 1]
            val questionId = collectQuestion.id
            var iconRes = R.drawable.bottom_open_icon
            // Toggles the lowest bit, e.g. 0 becomes 1 and 1 becomes 0.
            val newFavorState = collectQuestion.favor xor 1
            if (newFavorState == 1) {
                iconRes = R.drawable.bottom_close_icon
            }
            val dao: DbSession = QuestionDao(activity, DatabaseNames.questionDB)
            try {
                val database = dao.helper.openDatabase()
                dao.database = database
                database.execSQL("update questions set favor = ? where id = ?", arrayOf(
                    newFavorState,
                    questionId
                ))
            } catch (e: Exception) {
                success = false
            } finally {
                // Closes the database whether the update succeeded or threw.
                dao.helper.closeDatabase()
            }
            // Memory and icon change only after a successful write, so they stay in step with the
            // stored flag.
            if (success) {
                collectQuestion.favor = newFavorState
                QuestionListActivity.updateFavorIcon(activity, iconRes)
            }
        }
    }
}
