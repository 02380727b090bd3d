/*
 * Shows practice questions filtered by the launching intent, where the "type" extra chooses which
 * one of the chapter, select, favor or correct filters receives an id. Questions load on
 * TaskExecutor, and QuestionListLoader runs when loading ends. The per-question answers and modes
 * live in public maps so listeners can read and change them. saveCorrectness writes the current
 * question's correct flag to the questions table and copies it into memory only after the write
 * succeeds; updateFavorIcon redraws the favorite button.
 */
package cn.nortarix.jzks.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.nortarix.jzks.adapter.QuestionListAdapter
import cn.nortarix.jzks.R
import quiz.app.common.bean.ClickableItem
import quiz.app.common.config.AppConfig
import quiz.app.common.db.DatabaseNames
import quiz.app.common.db.DbSession
import quiz.app.common.db.QuestionDao
import app.intent.DialogUtil
import quiz.app.exam.base.BaseQuizActivity
import app.listener.FavorToggleListener
import app.listener.QuestionBackClickListener
import app.listener.QuestionListLoader
import app.listener.QuestionModeCallback
import app.listener.QuestionSubmitClickListener
import app.worker.TaskExecutor

/**
 * 问题列表
 */
class QuestionListActivity : BaseQuizActivity() {

    /**
     * Counts from 1: saveCorrectness reads questions[currentPosition - 1], so position 1 is the
     * first question.
     */
    var currentPosition = 1;


    /**
     * Filter ids passed together to getQuestions; -1, and -2 for correctId, stay in place unless
     * the intent sets one of them.
     */
    private var selectClassId = -1;
    private var chapterClassId = -1;
    private var favorId = -1;
    private var correctId = -2;
    var contentTitle: String? = ""


    var adapter: QuestionListAdapter? = null
    var questions: List<ClickableItem>? = null

    var selectedAnswers: MutableList<String> = mutableListOf()
    var answersByQuestion: MutableMap<Int, MutableList<String>> = mutableMapOf()

    var modesByQuestion: MutableMap<Int, String> = mutableMapOf()
    private var type: String? = ""

    var answerMode = "answer"
    val lastQuestionMessage = "答对了，当前已是最后一题了"




    fun interface LoadCallback {
        fun onComplete()
    }

    /**
     * Public wrappers that let other classes call the two private methods, with the activity
     * passed in.
     */
    companion object {
        fun saveCorrectness(activity: QuestionListActivity, correct: Int) = activity.saveCorrectness(correct)
        fun updateFavorIcon(activity: QuestionListActivity, resId: Int) = activity.updateFavorIcon(resId)
    }

    /**
     * 刷新收藏
     */
    private fun updateFavorIcon(resId : Int) {
        // The drawable goes to the left of the favorite text, and a null drawable clears that
        // spot.
        val drawable: Drawable? = ContextCompat.getDrawable(this, resId)
        findViewById<TextView>(R.id.tv_favor).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Example: at currentPosition 3, the update targets the id of questions[2]. The in-memory flag
     * changes only if the SQL did not throw, which keeps it in step with the table; with no
     * questions loaded, nothing is written.
     */
    private fun saveCorrectness(correct: Int) {
        if (questions != null && questions!!.isNotEmpty()) {
            val currentQuestion: ClickableItem = questions!!.get(currentPosition - 1)
            val id: Int = currentQuestion.id
            var success = true
            val dbSession: DbSession = QuestionDao(
                this,
                DatabaseNames.questionDB
            )
            try {
                dbSession.database = dbSession.helper.openDatabase()
                val sql = "update questions set correct = ? where id = ?"
                val bindArgs = arrayOf<Any>(correct, id)
                dbSession.database!!.execSQL(sql, bindArgs)
            } catch (e: Exception) {
                success = false;
            } finally {
                dbSession.helper.closeDatabase()
            }

            if (success) {
                currentQuestion.correct = correct
            }
        }
    }

    /**
     * The same load-once pattern as the mock screen: the query runs in the background only while
     * questions is null or empty, all four filter ids go to getQuestions, and the callback then
     * runs in the same task.
     */
    private fun getQuestionList(callback : LoadCallback?) {
        TaskExecutor.execute(Runnable {
            if (questions == null || questions!!.isEmpty()) {
                val type: Int = AppConfig.getExamType()
                questions = QuestionDao(
                    this,
                    DatabaseNames.questionDB
                ).getQuestions(
                    type,
                    selectClassId,
                    chapterClassId,
                    favorId,
                    correctId
                )
            }
            callback!!.onComplete()
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layoutResId = R.layout.layout_quiz_practice
        setContentView(R.layout.activity_question_list)

        setTitleText(intent?.getStringExtra("title"))

        if (intent != null) {
            type = intent.getStringExtra("type")
            // Only the id matching type is read. For example, type "favor" with favor_id 5 sets
            // favorId to 5 and leaves the rest unchanged. For type "correct" without a correct_id
            // extra, correctId becomes -1 rather than its initial -2; an unknown or absent type
            // keeps all defaults.
            if (type == "chapter") {
                chapterClassId = intent.getIntExtra("class_id", -1)
            } else if (type == "select") {
                selectClassId = intent.getIntExtra("class_id", -1)
            } else if (type == "favor") {
                favorId = intent.getIntExtra("favor_id", -1)
            } else if (type == "correct") {
                correctId = intent.getIntExtra("correct_id", -1)
            }
            contentTitle = intent.getStringExtra("contentTitle")
        }

        setLayBackClick(QuestionBackClickListener(this))
        setModeChangeListener(QuestionModeCallback(this));

        // 加载题目
        DialogUtil.showLoading(this, "正在加载...", true, null, null)
        // The loading dialog is shown before the background load, and QuestionListLoader handles
        // completion.
        getQuestionList(QuestionListLoader(this))

        findViewById<TextView>(R.id.tv_bottom_number).setOnClickListener(QuestionSubmitClickListener(this))

        //收藏
        findViewById<TextView>(R.id.tv_favor).setOnClickListener(FavorToggleListener(this))

    }

    override fun onDestroy() {
        super.onDestroy()
        modesByQuestion = mutableMapOf()
        answersByQuestion = mutableMapOf()
        modesByQuestion.clear()
        answersByQuestion.clear()
    }

    override fun onResume() {
        super.onResume()
    }
}
