/*
 * Quiz screens share a frame layout. When layoutResId is set, setContentView inflates that frame,
 * nests the screen's own layout inside lay_quiz_content and hooks up the mode switch. The answer
 * sheet is an AnswerListPageView whose adapter moves the question pager. submit shows the sheet
 * with the current marks and asks for confirmation before running the caller's callback.
 */
package quiz.app.exam.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.answer.AnswerAdapter
import app.answer.OnAnswerClickListener
import app.intent.DialogUtil
import app.toast.dialog.callback.OnConfirmCallback
import app.toast.dialog.callback.OnDismissCallback
import cn.nortarix.base.widget.loopm.AnswerListPageView
import cn.nortarix.jzks.R
import quiz.app.common.bean.ClickableItem

/**
 * Base of the quiz screens. The frame named by layoutResId holds the title bar, the answer/system
 * mode switch, the answer sheet and lay_quiz_content, where setContentView puts the screen's own
 * layout.
 */
open class BaseQuizActivity : BaseActivity() {

    interface SubmitCallback {
        fun onSubmit()
    }

    var layoutResId = 0
    private var modeListener: ModeListener? = null
    /**
     * Caches found views per id; a lookup that returned null is retried next time, since getOrPut
     * treats a stored null as absent.
     */
    private val viewCache = HashMap<Int, View?>()

    val answerListView: AnswerListPageView?
        get() = findCachedViewById(R.id.answer_list_view) as AnswerListPageView?

    override fun setContentView(layoutResID: Int) {
        // Zero keeps the plain BaseActivity behaviour, so the screen's layout becomes the whole
        // content.
        if (layoutResId == 0) return super.setContentView(layoutResID)
        // super here is BaseActivity, so the frame's title bar is set up before the content is
        // inflated into it.
        super.setContentView(layoutResId)
        layoutInflater.inflate(layoutResID, findViewById<ViewGroup>(R.id.lay_quiz_content), true)
        findViewById<View?>(R.id.tv_mode_answer)?.setOnClickListener { changeMode("answer") }
        findViewById<View?>(R.id.tv_mode_system)?.setOnClickListener { changeMode("system") }
        // The answer mode starts selected, and no listener is called for this initial state.
        findViewById<View?>(R.id.tv_mode_answer)?.isSelected = true
    }

    /**
     * Sets the listener the mode switch reports "answer" or "system" to.
     */
    fun setModeChangeListener(listener: ModeListener) {
        modeListener = listener
    }

    private fun changeMode(mode: String) {
        findViewById<View?>(R.id.tv_mode_answer)?.isSelected = mode == "answer"
        findViewById<View?>(R.id.tv_mode_system)?.isSelected = mode == "system"
        modeListener?.onModeChanged(mode)
    }

    fun findCachedViewById(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * Sets up the answer sheet on the screen's pager; a tapped number closes the sheet and moves
     * the pager to that question.
     */
    fun loadAnswers() {
        loadAnswers(findCachedViewById(R.id.viewpager2) as ViewPager2?)
    }

    private fun loadAnswers(pager: ViewPager2?) {
        answerListView?.answerAdapter = AnswerAdapter(this, emptyList(), 0, object : OnAnswerClickListener {
            override fun onAnswerClick(position: Int, selectedAnswer: ClickableItem) {
                answerListView?.visibility = View.GONE
                // position indexes the list passed to showAnswers, so it matches the pager only
                // when both show the same questions.
                pager?.currentItem = position
            }
        })
    }

    /**
     * Opens the answer sheet over questions (their right/wrong marks).
     */
    fun showAnswers(questions: List<ClickableItem>?) {
        // Without a set-up sheet the call does nothing, so loadAnswers or submit must come first.
        val adapter = answerListView?.answerAdapter ?: return
        adapter.answers = questions ?: emptyList()
        adapter.notifyDataSetChanged()
        answerListView?.visibility = View.VISIBLE
    }

    /**
     * Shows the answer sheet and asks for confirmation; onSubmit runs only on confirm.
     */
    fun submit(questions: List<ClickableItem>?, pager: ViewPager2, callback: SubmitCallback) {
        // Sets up the sheet on the given pager the first time, so submit works without an earlier
        // loadAnswers.
        if (answerListView?.answerAdapter == null) loadAnswers(pager)
        showAnswers(questions)
        DialogUtil.showConfirmDialog(
            this,
            "提交",
            "确定提交吗？提交后将清除本次练习的对错记录",
            OnConfirmCallback { callback.onSubmit() },
            OnDismissCallback { }
        )
    }
}
