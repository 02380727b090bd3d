/*
 * Runs practice mode through QuestionListActivity. The screen is opened from a home entry with a
 * chosen exam type and waited on until its questions load or its empty view shows. The tests
 * compare the loaded ids, page contents and grading with what the questions table holds, reading
 * the table through small SQL helpers that open and close the shared database. page() moves the
 * pager and makes sure the page's holder is laid out, and opt() maps an answer letter or R onto
 * that page's option or commit view. Chapter and special lists, favourites, system mode and the
 * answer sheet reset are covered too.
 */
package cn.nortarix.jzks

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.nortarix.jzks.activity.MainActivity
import cn.nortarix.jzks.activity.QuestionListActivity
import cn.nortarix.jzks.activity.SelectItemActivity
import cn.nortarix.jzks.adapter.QuestionListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import quiz.app.common.config.AppConfig
import quiz.app.common.config.PreferenceStore
import app.core.worker.config.CONSTANTS
import quiz.app.common.db.DatabaseManager
import java.time.Duration
import org.json.JSONObject

@RunWith(RobolectricTestRunner::class)
class PracticeTest {

    @Before
    fun grantStorage() {
        // Granted before each test so home entries open their screens instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    }

    /** Clicks the home entry of MainActivity and returns the intent it starts. */
    private fun home(entry: Int, examType: Int = 2): Intent {
        // The exam type is set before MainActivity is built, so the entry tapped uses that
        // subject.
        AppConfig.setExamType(examType)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(entry).performClick()
        return shadowOf(main).nextStartedActivity
    }

    private fun list(intent: Intent): QuestionListActivity {
        assertEquals(QuestionListActivity::class.java.name, intent.component!!.className)
        val a = Robolectric.buildActivity(QuestionListActivity::class.java, intent).setup().get()
        // Polls up to 200 times, each a 10 ms sleep plus one second of looper time, until either
        // the adapter is set or the empty text shows.
        for (i in 0 until 200) {
            if (a.adapter != null || a.findViewById<View>(R.id.tv_no_content).visibility == View.VISIBLE) break
            Thread.sleep(10); idle()
        }
        idle()
        return a
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun click(v: View) { v.performClick(); idle() }

    private fun pager(a: QuestionListActivity) = a.findViewById<ViewPager2>(R.id.viewpager2)

    private fun page(a: QuestionListActivity, position: Int): QuestionListAdapter.ViewHolder {
        // Moves without animation, then idles so the new page is bound.
        if (pager(a).currentItem != position) { pager(a).setCurrentItem(position, false); idle() }
        val rv = pager(a).getChildAt(0) as RecyclerView
        // a change notified while the pager lays out waits for the next layout pass
        if (rv.findViewHolderForAdapterPosition(position) == null) { rv.requestLayout(); idle() }
        return rv.findViewHolderForAdapterPosition(position) as QuestionListAdapter.ViewHolder
    }

    /** The option row of letter A-D, or the commit button for R, on the page at position. */
    private fun opt(a: QuestionListActivity, position: Int, letter: Char) = page(a, position).let {
        // 'R' is the fifth entry and picks the commit button, for example opt(a, 0, 'R') gives
        // tv_commit.
        listOf(it.tv_answer1, it.tv_answer2, it.tv_answer3, it.tv_answer4, it.tv_commit)["ABCDR".indexOf(letter)]
    }

    /**
     * The right answer letters, taken from CORRECT_ANSWERS at the question's answerIndex, for
     * example "ABC".
     */
    private fun key(a: QuestionListActivity, position: Int) = CONSTANTS.CORRECT_ANSWERS[a.questions!![position].answerIndex]

    private fun text(a: QuestionListActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun ints(sql: String): List<Int> = DatabaseManager.getInstance().openDatabase().rawQuery(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toList()
    }.also { DatabaseManager.getInstance().closeDatabase() }

    /**
     * single() requires the id to match exactly one row.
     */
    private fun db(column: String, id: Int) = ints("select $column from questions where id = $id").single()

    private fun ids(a: QuestionListActivity) = a.questions!!.map { it.id }

    private fun favorIcon(a: QuestionListActivity) =
        shadowOf(a.findViewById<TextView>(R.id.tv_favor).compoundDrawables[0]).createdFromResId

    @Test
    fun orderedPracticeShowsEveryQuestionOfTheExamTypeOnePageEach() {
        val a = list(home(R.id.order_main))
        // Ordered practice holds every question of exam type 2 in id order, and the counter shows
        // the position as "1/total".
        assertEquals(ints("select id from questions where exam_type = 2 order by id"), ids(a))
        val total = a.questions!!.size
        // The loading dialog is dismissed once the list is ready.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("1/$total", text(a, R.id.tv_bottom_number))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.lay_bottom).visibility)
        page(a, 0).let {
            assertEquals("单选题", it.tv_question_label.text.toString())
            assertEquals("A、" + a.questions!![0].optionA, it.tv_answer1.text.toString())
            assertEquals(View.VISIBLE, it.tv_answer4.visibility)
            assertEquals(View.GONE, it.ivImage.visibility)
        }
        // true/false: options C and D are empty, so their rows are hidden
        page(a, 1).let { assertEquals(View.GONE, it.tv_answer3.visibility); assertEquals(View.GONE, it.tv_answer4.visibility) }
        assertEquals("2/$total", text(a, R.id.tv_bottom_number))
        val withImage = a.questions!!.indexOfFirst { !it.image.isNullOrEmpty() }
        assertEquals(View.VISIBLE, page(a, withImage).ivImage.visibility)
    }

    @Test
    fun chapterAndSpecialRowsOpenTheirOwnQuestions() {
        // exam type 3 lists the chapters from 22000 up, each with its count
        val sel = Robolectric.buildActivity(SelectItemActivity::class.java, home(R.id.chapter_main, 3)).setup().get()
        val rows = sel.findViewById<LinearLayout>(R.id.main_layout)
        assertEquals(4, rows.childCount)
        assertEquals("常见交通标志、标线和交警手势辨识", rows.getChildAt(2).findViewById<TextView>(R.id.tv_title).text.toString())
        val expected = ints("select id from questions where exam_type = 3 and chapter_id = 22003 order by id")
        assertEquals(expected.size.toString(), rows.getChildAt(2).findViewById<TextView>(R.id.tv_number).text.toString())
        rows.getChildAt(2).performClick()
        val chapter = shadowOf(sel).nextStartedActivity
        assertEquals(22003, chapter.getIntExtra("class_id", -1))
        assertEquals(expected, ids(list(chapter)))

        val select = Robolectric.buildActivity(SelectItemActivity::class.java, home(R.id.zhuanxiang_main)).setup().get()
        val selectRows = select.findViewById<LinearLayout>(R.id.main_layout)
        assertEquals(5, selectRows.childCount)
        selectRows.getChildAt(4).performClick()
        // The special list for type 2 has five rows, and the fifth opens the questions with
        // select_id 31005.
        assertEquals(ints("select id from questions where exam_type = 2 and select_id = 31005 order by id"),
            ids(list(shadowOf(select).nextStartedActivity)))
    }

    @Test
    fun savedCategoryListComesBeforeTheConfigList() {
        PreferenceStore.getPreferences().edit()
            .putString("category_json", """[{"id":31002,"name":"速度","type":"select"}]""").commit()
        val sel = Robolectric.buildActivity(SelectItemActivity::class.java, home(R.id.zhuanxiang_main)).setup().get()
        val rows = sel.findViewById<LinearLayout>(R.id.main_layout)
        assertEquals(1, rows.childCount)
        assertEquals("速度", rows.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        // neither a saved list nor one in the config: no rows
        PreferenceStore.getPreferences().edit().remove("category_json").commit()
        val intent = home(R.id.zhuanxiang_main)
        // The config is emptied after the entry's intent is taken but before SelectItemActivity
        // reads it, so no source of rows is left.
        AppConfig.configJson = JSONObject()
        val none = Robolectric.buildActivity(SelectItemActivity::class.java, intent).setup().get()
        assertEquals(0, none.findViewById<LinearLayout>(R.id.main_layout).childCount)
    }

    @Test
    fun favouritesAndWrongAnswersListTheirMarkedQuestions() {
        // empty favourites: the content title shows and the bottom bar hides
        val empty = list(home(R.id.favor_main))
        // With no favourites, the empty text shows the content title and the bottom bar hides.
        assertEquals("我的收藏", text(empty, R.id.tv_no_content))
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tv_no_content).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.lay_bottom).visibility)

        val db = DatabaseManager.getInstance().openDatabase()
        db.execSQL("update questions set favor = 1 where id in (3, 5)")
        db.execSQL("update questions set correct = -1 where id in (7, 8)")
        // Only favor = 1 counts as a favourite and only correct = -1 counts as wrong; id 9, with
        // correct = 1, is left out of both lists.
        db.execSQL("update questions set correct = 1 where id = 9")
        DatabaseManager.getInstance().closeDatabase()
        assertEquals(listOf(3, 5), ids(list(home(R.id.favor_main))))
        assertEquals(listOf(7, 8), ids(list(home(R.id.failure_main))))
    }

    @Test
    fun answeringGradesSavesAndMovesOn() {
        val a = list(home(R.id.order_main))
        val q = a.questions!!
        // right single choice: saved as 1, next page
        click(opt(a, 0, key(a, 0)[0]))
        assertEquals(1, db("correct", q[0].id))
        assertEquals(1, pager(a).currentItem)
        assertEquals("2/${q.size}", text(a, R.id.tv_bottom_number))
        // wrong choice: saved as -1, answer and explanation shown on that page, no paging
        click(opt(a, 1, if (key(a, 1) == "A") 'B' else 'A'))
        assertEquals(-1, db("correct", q[1].id))
        assertEquals(1, pager(a).currentItem)
        page(a, 1).let {
            assertEquals("正确答案：" + key(a, 1), it.tv_system_answer.text.toString())
            assertEquals(View.VISIBLE, it.tv_system_answer.visibility)
            assertEquals(View.VISIBLE, it.tv_description.visibility)
        }
        // right answer on the last page: toast instead of paging
        val last = q.size - 1
        // On the last page a right answer cannot advance, so a toast is shown instead.
        click(opt(a, last, key(a, last)[0]))
        assertEquals("答对了，当前已是最后一题了", ShadowToast.getTextOfLatestToast())
        assertEquals(last, pager(a).currentItem)
        assertEquals(1, db("correct", q[last].id))
    }

    @Test
    fun multipleChoiceCollectsUntilCommit() {
        val a = list(home(R.id.order_main, 3))
        val first = a.questions!!.indexOfFirst { it.type == 2 }
        val q = a.questions!![first]
        // The first multiple-choice question of type 3 has key "ABC".
        assertEquals("ABC", key(a, first))
        assertEquals("多选题", page(a, first).tv_question_label.text.toString())
        assertEquals(View.VISIBLE, page(a, first).tv_commit.visibility)
        // choices are collected (a second click takes one back) and graded on commit only
        for (c in "ADBDC") click(opt(a, first, c))
        assertEquals(0, db("correct", q.id))
        click(opt(a, first, 'R'))
        assertEquals(1, db("correct", q.id))
        assertEquals(first + 1, pager(a).currentItem)
        // Committing A alone on the next page grades it wrong and shows the answer.
        click(opt(a, first + 1, 'A')); click(opt(a, first + 1, 'R'))
        assertEquals(-1, db("correct", a.questions!![first + 1].id))
        assertEquals(View.VISIBLE, page(a, first + 1).tv_system_answer.visibility)
    }

    @Test
    fun systemModeShowsAnswersAndIgnoresClicks() {
        val a = list(home(R.id.order_main))
        click(a.findViewById(R.id.tv_mode_system))
        assertEquals(View.VISIBLE, page(a, 0).tv_system_answer.visibility)
        assertEquals(View.VISIBLE, page(a, 0).tv_description.visibility)
        // In system mode taps neither grade nor page.
        for (c in "ABCD") click(opt(a, 0, c))
        assertEquals(0, db("correct", a.questions!![0].id))
        assertEquals(0, pager(a).currentItem)
        assertEquals(View.VISIBLE, page(a, 1).tv_system_answer.visibility)
        click(a.findViewById(R.id.tv_mode_answer))
        assertEquals(View.GONE, page(a, 1).tv_system_answer.visibility)
        assertEquals(View.GONE, page(a, 1).tv_description.visibility)
        // a tap before the page's maps arrive still answers
        var tapped = ""
        // A new adapter is bound directly, without the pager's own setup, and a tap on option B
        // still reaches the callback as "B".
        val fresh = QuestionListAdapter(a, a.questions, pager(a)) { _, ak, _ -> tapped = ak }
        val holder = fresh.onCreateViewHolder(pager(a).getChildAt(0) as RecyclerView, 0)
        fresh.onBindViewHolder(holder, 0)
        holder.tv_answer2.performClick()
        assertEquals("B", tapped)
    }

    @Test
    fun favourTogglesEachQuestionsOwnState() {
        val a = list(home(R.id.order_main))
        val id = a.questions!![0].id
        click(a.findViewById(R.id.tv_favor))
        assertEquals(1, db("favor", id))
        // The favourite icon follows each question's own state, so it changes on paging and
        // changes back.
        assertEquals(R.drawable.bottom_close_icon, favorIcon(a))
        page(a, 1)
        assertEquals(R.drawable.bottom_open_icon, favorIcon(a))
        page(a, 0)
        assertEquals(R.drawable.bottom_close_icon, favorIcon(a))
        click(a.findViewById(R.id.tv_favor))
        assertEquals(0, db("favor", id))
        assertEquals(R.drawable.bottom_open_icon, favorIcon(a))
    }

    @Test
    fun answerSheetResetsOnConfirmKeepsOnCancelAndBackKeeps() {
        val a = list(home(R.id.order_main))
        val q = a.questions!!
        for (i in 0..2) click(opt(a, i, 'A'))
        click(a.findViewById(R.id.tv_bottom_number))
        assertEquals(View.VISIBLE, a.answerListView!!.visibility)
        // Cancelling the sheet's confirm dialog keeps each graded answer, in memory and in the
        // table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); idle()
        assertFalse(a.isFinishing)
        assertTrue(q.take(3).all { it.correct != 0 && db("correct", it.id) == it.correct })

        click(a.findViewById(R.id.tv_bottom_number))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        // Confirming resets correct to 0 in memory and in the table, and closes the screen.
        assertTrue(q.take(3).all { it.correct == 0 && db("correct", it.id) == 0 })
        // The sheet's adapter holds the same list instance as the activity, so the reset shows
        // there too.
        assertTrue(a.answerListView!!.answerAdapter!!.answers === q)
        assertTrue(a.isFinishing)

        // back closes without resetting
        val b = list(home(R.id.order_main))
        click(opt(b, 0, 'A'))
        click(b.findViewById(R.id.lay_back))
        assertTrue(b.isFinishing)
        // Leaving with back keeps the stored grade.
        assertTrue(db("correct", b.questions!![0].id) != 0)
    }
}
