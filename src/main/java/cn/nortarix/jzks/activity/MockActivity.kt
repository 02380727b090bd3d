/*
 * Runs a timed-style mock exam screen: onCreate wires the title, mode switch, submit button and
 * answer card, shows a loading dialog, and loads the questions on a background task that calls
 * MockLoadCallback when done. submitAnswers scores the loaded questions, records the score through
 * saveExamResult in the exams table, opens ResultActivity with the score and closes this screen.
 * questions, answerMap and adapter are public so other classes can read and fill them.
 */
package cn.nortarix.jzks.activity

import android.os.Bundle
import android.widget.TextView
import cn.nortarix.jzks.R
import cn.nortarix.jzks.adapter.MockListAdapter
import cn.nortarix.jzks.bean.ExamResultBean
import app.answer.AnswerChecker
import quiz.app.common.bean.ClickableItem
import quiz.app.common.config.AppConfig
import quiz.app.common.db.DatabaseNames
import quiz.app.common.db.DbSession
import quiz.app.common.db.QuestionDao
import app.intent.DialogUtil
import app.intent.IntentBuilder
import app.core.worker.config.CONSTANTS
import quiz.app.exam.base.BaseQuizActivity
import quiz.app.exam.db.DatabaseHelper
import app.listener.FinishMockClickListener
import app.listener.MockLoadCallback
import app.listener.ModeChangeCallback
import app.worker.TaskExecutor
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 模拟考试
 */
class MockActivity : BaseQuizActivity() {

    /**
     * Stays null until the background load assigns it; submitAnswers treats null or empty as no
     * questions.
     */
    var questions: List<ClickableItem>? = null
    var answerMap: MutableMap<Int, MutableList<String>> = mutableMapOf()
    var adapter: MockListAdapter? = null

    private var questionIndex: Int = 1

    /**
     * Each exact match adds 2 points when the exam type is 3 and 1 otherwise, so 40 correct
     * answers give 80 or 40. With nothing loaded, the score is 0, and the result is saved after
     * ResultActivity is started rather than before.
     */
    fun submitAnswers() {
        if (questions != null && questions!!.isNotEmpty()) {
            var score = 0
            for (i in 0 until questions!!.size) {
                var item: ClickableItem = questions!![i]
                val answer = item.selectedAnswers
                val answerIndex = item.answerIndex
                // The joined selection is compared by exact string equality, so any difference
                // from the expected text earns nothing.
                val answers = AnswerChecker.joinAnswer(answer)
                val correctAnswer = CONSTANTS.CORRECT_ANSWERS[answerIndex]
                // A question scores only when AnswerChecker.isEmpty(answers) is false and the text
                // equals the one CONSTANTS.CORRECT_ANSWERS holds for its answerIndex.
                if (!AnswerChecker.isEmpty(answers) && answers == correctAnswer) {
                    score += if (AppConfig.getExamType() == 3) {
                        2
                    } else {
                        1
                    }
                }
            }

            saveExamResult(score)
            val builder = IntentBuilder.from(this)
            builder.addIntExtra("score", score)
            builder.targetClass = ResultActivity::class.java
            builder.start()
            // finish() removes the exam from the back stack, so leaving ResultActivity does not
            // return to a submitted exam.
            finish()
        } else {
            val builder = IntentBuilder.from(this)
            builder.addIntExtra("score", 0)
            builder.targetClass = ResultActivity::class.java
            builder.start()
            saveExamResult(0);
            finish()
        }

    }

    /**
     * The query runs on TaskExecutor, away from the main thread. Questions are fetched only when
     * none are held, so a repeat call reuses them, and the callback runs inside the same task in
     * both cases.
     */
    private fun getQuestionList(callback : QuestionListActivity.LoadCallback?) {
        TaskExecutor.execute(Runnable {
            if (questions == null || questions!!.isEmpty()) {
                questions = QuestionDao(
                    this,
                    DatabaseNames.questionDB
                ).getMockQuestions(AppConfig.getExamType())
            }
            callback!!.onComplete()
        })
    }
    /**
     * Records one row with the day only (yyyy-MM-dd), the score and the current exam type.
     */
    fun saveExamResult(score : Int) {
        var examResultBean : ExamResultBean = ExamResultBean()
        examResultBean.score = score
        var recentDate : Date = Date(System.currentTimeMillis());
        var currentDateTime : String = SimpleDateFormat("yyyy-MM-dd").format(recentDate)
        examResultBean.date = currentDateTime
        examResultBean.type = AppConfig.getExamType()
        // 插入数据库
        val dbSession : DbSession = DatabaseHelper(
            this,
            DatabaseNames.questionDB
        )

        try {
            // The database opened here is closed in finally whether the insert succeeds or not.
            dbSession.database = dbSession.helper.openDatabase()
            val sql =
                "replace into exams(id,date,score ,type ) values (null,?,?,?)"
            val bindArgs = arrayOf<Any>(
                examResultBean.date,
                examResultBean.score,
                examResultBean.type
            )
            dbSession.database!!.execSQL(sql, bindArgs)
        } catch (e: java.lang.Exception) {
        } finally {
            dbSession.helper.closeDatabase()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Set before setContentView and before loading starts, so the page layout is already
        // chosen when questions arrive.
        this.layoutResId = R.layout.layout_quiz_mock
        setContentView(R.layout.activity_mock)

        setTitleText("模拟考试")
        var title = getString(R.string.class_1)
        if (AppConfig.getExamType() == 3) {
            title = getString(R.string.class_4)
        }

        loadAnswers()
        setSubTitle(title)
        setLayBackClick(MockNavListener(0, this))
        setModeChangeListener(ModeChangeCallback(this));

        // 提交答案
        findViewById<TextView>(R.id.tvFinishMock).setOnClickListener(FinishMockClickListener(this))


        // 答题卡
        findViewById<TextView>(R.id.tvMockBottomNumber).setOnClickListener(MockNavListener(1, this))
        // The loading dialog is shown first; MockLoadCallback is passed to getQuestionList and
        // runs once the query finishes.
        DialogUtil.showLoading(this, "正在加载...", true, null, null)
        getQuestionList(MockLoadCallback(this) )

    }

    override fun onResume() {
        super.onResume()
    }
}
