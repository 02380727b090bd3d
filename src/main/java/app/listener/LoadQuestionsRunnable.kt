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
        val appCache = AppCache.instance()
        // Stored under "key_order_question"; readers must use that exact key.
        appCache.cacheMap.put("key_order_question", questions)
        questions.size
    }
}
