/*
 * Common base for the app's screens that wires the shared title bar right after the layout is set.
 * setContentView calls initTitleBar unless hasTitleBar is overridden to false. The setters look
 * their views up on each call and do nothing when a view is absent. Subclasses choose the back
 * behaviour through allowBackNavigation.
 */
package quiz.app.exam.base

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.nortarix.jzks.R

/**
 * Base of every screen: the title bar included from layout_title_bar. Each lookup is null-safe, so
 * a screen without a title bar (the launcher) ignores these calls.
 */
open class BaseActivity : Activity() {

    interface ModeListener {
        fun onModeChanged(mode: String)
    }

    /**
     * False only for the app's entry screen, whose layout has no title bar to set up.
     */
    open fun hasTitleBar(): Boolean {
        return true
    }

    /**
     * When true, the title bar's default back walks back through onBackPressed instead of closing
     * the screen.
     */
    open fun allowBackNavigation(): Boolean {
        return false
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // The title bar views exist only after inflation, so set-up must follow
        // super.setContentView.
        if (hasTitleBar()) initTitleBar()
    }

    /**
     * Gives the back button its default action unless a screen already set one.
     */
    fun initTitleBar() {
        val layBack = findViewById<View?>(R.id.lay_back)
        // Because of this check, calling initTitleBar again after setLayBackClick keeps the
        // screen's own back action.
        if (layBack != null && !layBack.hasOnClickListeners()) {
            layBack.setOnClickListener { if (allowBackNavigation()) onBackPressed() else finish() }
        }
    }

    /**
     * A null title shows an empty title.
     */
    fun setTitleText(title: String?) {
        findViewById<TextView?>(R.id.tv_title)?.text = title
    }

    fun setSubTitle(subTitle: String) {
        findViewById<TextView?>(R.id.tv_sub_title)?.text = subTitle
    }

    fun setLayBackClick(listener: View.OnClickListener) {
        findViewById<View?>(R.id.lay_back)?.setOnClickListener(listener)
    }

    fun setRightText(text: String, listener: View.OnClickListener) {
        showTitleAction(R.id.tv_right, text, listener)
    }

    fun setCityView(city: String, listener: View.OnClickListener) {
        showTitleAction(R.id.tv_city, city, listener)
    }

    private fun showTitleAction(id: Int, text: String, listener: View.OnClickListener) {
        // Makes the view visible with its text and click handler; screens without this view skip
        // it silently.
        val view = findViewById<TextView?>(id) ?: return
        view.text = text
        view.visibility = View.VISIBLE
        view.setOnClickListener(listener)
    }
}
