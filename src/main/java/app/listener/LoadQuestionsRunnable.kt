/*
 * Reads every question through `QuestionDao` and caches the list in `AppCache` under
 * "key_order_question". The read runs on whatever thread executes this runnable.
 */
package app.listener

import app.intent.AppCache
import quiz.app.common.db.DatabaseNames
import quiz.app.common.db.QuestionDao
import cn.nortarix.jzks.activity.LauncherActivity

class LoadQuestionsRunnable(private val activity: LauncherActivity) :
    Runnable {
    override   fun run() {
        val dao = QuestionDao(
            activity,
            DatabaseNames.questionDB
        )
        val questions = dao.loadQuestions()
        AppCache.instance().cacheMap.put("key_order_question", questions)
    }
}
