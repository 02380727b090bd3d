/*
 * Runs the mock exam end to end. Each test picks a subject through AppConfig, grants storage,
 * opens the mock from the home entry and waits for the questions to load off the main thread. It
 * then answers through the page adapter's listener or the option views and submits. Scores, pass
 * or fail texts and saved rows are read straight from the results database. The answer sheet,
 * system mode, the back button and the results history screen are checked too.
 */
package cn.nortarix.jzks

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.worker.config.CONSTANTS
import cn.nortarix.jzks.activity.ExamListActivity
import cn.nortarix.jzks.activity.MainActivity
import cn.nortarix.jzks.activity.MockActivity
import cn.nortarix.jzks.activity.ResultActivity
import cn.nortarix.jzks.adapter.MockListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import quiz.app.common.config.AppConfig
import quiz.app.common.db.DatabaseManager
import quiz.app.exam.db.DatabaseHelper
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MockExamTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Saved results carry the current date in this format, which the expected rows copy.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd").format(Date())

    /**
     * Advances the main looper 600 ms, long enough for posted paging and layout work in these
     * tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * The exam type is set before MainActivity is built, and storage is granted because without it
     * the entries only ask for permission.
     */
    private fun home(type: Int): MainActivity {
        AppConfig.setExamType(type)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Checks that the started class matches the reified type, then builds that activity with the
     * same intent.
     */
    private inline fun <reified A : Activity> follow(from: Activity): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(A::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private fun openMock(type: Int): MockActivity {
        val main = home(type)
        main.findViewById<View>(R.id.mock_main).performClick()
        val mock = follow<MockActivity>(main)
        // Waits up to 100 times 50 ms for the adapter, idling the main looper in between, because
        // questions load off the main thread.
        for (i in 0 until 100) {
            if (mock.adapter != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        idle()
        return mock
    }

    private fun page(mock: MockActivity, i: Int): MockListAdapter.ViewHolder {
        idle()
        // ViewPager2 keeps its pages in a RecyclerView as first child. The cast fails if the page
        // at that position is not laid out.
        val pages = mock.findViewById<ViewPager2>(R.id.viewpager2).getChildAt(0) as RecyclerView
        return pages.findViewHolderForAdapterPosition(i) as MockListAdapter.ViewHolder
    }

    private fun tap(mock: MockActivity, i: Int, vararg letters: String) = letters.forEach {
        val h = page(mock, i)
        // The holder is fetched again for each letter, because a tap may rebind the page. A
        // letter's place in "ABCD" picks the option view.
        listOf(h.tv_answer1, h.tv_answer2, h.tv_answer3, h.tv_answer4)["ABCD".indexOf(it)].performClick()
    }

    /**
     * Each result becomes "score date", read directly from yikao.db for one exam type.
     */
    private fun rows(type: Int) =
        DatabaseHelper(app, "yikao.db").getExamResults(type).map { "${it.score} ${it.date}" }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Answers the first [right] questions with their answers (through the pages' option callback) and submits. */
    private fun submit(type: Int, right: Int): ResultActivity {
        val mock = openMock(type)
        mock.questions!!.take(right).forEachIndexed { i, q ->
            CONSTANTS.CORRECT_ANSWERS[q.answerIndex].forEach { mock.adapter!!.listener.onItemClick(q, "$it", i) }
        }
        mock.findViewById<View>(R.id.tvFinishMock).performClick()
        assertTrue(mock.isFinishing)
        return follow(mock)
    }

    @Test
    fun ninetyRightOfTheHundredPassesAndIsSaved() {
        // A type 2 paper has 100 questions worth one point each, so 90 right scores 90 and passes.
        val result = submit(2, 90)
        assertEquals("90", text(result, R.id.tv_score))
        assertEquals("恭喜你，考试通过了", text(result, R.id.tv_score_desc))
        assertEquals(listOf("90 $today"), rows(2))
    }

    @Test
    fun examTypeThreeScoresTwoPointsEachAndEightyEightFails() {
        // A type 3 paper has 50 questions worth two points each: 44 right gives 88, which fails.
        // Results are kept per type, so type 2 has no rows.
        val result = submit(3, 44)
        assertEquals("88", text(result, R.id.tv_score))
        assertEquals("很遗憾考试未通过", text(result, R.id.tv_score_desc))
        assertEquals(listOf("88 $today"), rows(3))
        assertEquals(emptyList<String>(), rows(2))
    }

    @Test
    fun unansweredPaperScoresZero() {
        val result = submit(2, 0)
        assertEquals("0", text(result, R.id.tv_score))
        assertEquals("很遗憾考试未通过", text(result, R.id.tv_score_desc))
        // An unanswered paper still saves its zero score.
        assertEquals(listOf("0 $today"), rows(2))
    }

    @Test
    fun tapsRecordOptionsAnswerSheetJumpsAndBackSavesNothing() {
        val mock = openMock(3)
        val qs = mock.questions!!
        assertEquals(50, qs.size)
        val multi = qs.indexOfFirst { it.type == 2 }
        val single = qs.indexOfFirst { it.type != 2 }
        val pager = mock.findViewById<ViewPager2>(R.id.viewpager2)

        mock.findViewById<View>(R.id.tvMockBottomNumber).performClick()
        val sheet = mock.findViewById<View>(R.id.answer_list_view)
        assertEquals(View.VISIBLE, sheet.visibility)
        val grid = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolled first, so that the grid cell exists before it is clicked. Clicking it jumps the
        // pager and hides the sheet.
        grid.scrollToPosition(multi)
        idle()
        grid.findViewHolderForAdapterPosition(multi)!!.itemView.performClick()
        assertEquals(View.GONE, sheet.visibility)
        assertEquals(multi, pager.currentItem)

        tap(mock, multi, "A", "C", "A")
        // On a multiple-choice question a second tap removes a choice: A on, C on, A off leaves C,
        // which is drawn in the highlight colour.
        assertEquals(listOf("C"), qs[multi].selectedAnswers)
        val h = page(mock, multi)
        assertEquals(app.getColor(R.color.collectFontColor), h.tv_answer3.currentTextColor)
        assertEquals(app.getColor(R.color.color_font_content), h.tv_answer1.currentTextColor)

        pager.setCurrentItem(single, false)
        tap(mock, single, "A", "B")
        // On a single-choice question a later tap replaces the earlier one.
        assertEquals(listOf("B"), qs[single].selectedAnswers)

        mock.findViewById<View>(R.id.lay_back).performClick()
        assertTrue(mock.isFinishing)
        // Back closes the mock without saving any result.
        assertEquals(emptyList<String>(), rows(3))
    }

    @Test
    fun systemModeShowsAnswerAndExplanationAndIgnoresTaps() {
        val mock = openMock(2)
        val q = mock.questions!![0]
        mock.findViewById<View>(R.id.tv_mode_system).performClick()
        var h = page(mock, 0)
        assertEquals(View.VISIBLE, h.tv_description.visibility)
        assertEquals("正确答案：" + CONSTANTS.CORRECT_ANSWERS[q.answerIndex], h.tv_system_answer.text.toString())
        assertEquals(Html.fromHtml("解释：" + q.explanation).toString(), h.tv_description.text.toString())
        tap(mock, 0, "A")
        // In system mode taps are ignored, so nothing is selected; back in answer mode the same
        // tap records A.
        assertNull(q.selectedAnswers)

        mock.findViewById<View>(R.id.tv_mode_answer).performClick()
        h = page(mock, 0)
        assertEquals(View.GONE, h.tv_system_answer.visibility)
        assertEquals(View.GONE, h.tv_description.visibility)
        tap(mock, 0, "A")
        assertEquals(listOf("A"), q.selectedAnswers)
    }

    @Test
    fun historyListsTheSubjectsResultsAndClearsOnlyOnConfirm() {
        val db = DatabaseManager.getInstance().openDatabase()
        // Inserts two type 2 results and one type 3 result. The list shows only the subject's
        // rows, newest date first, with the score followed by 分.
        db.execSQL("insert into exams(date, score, type) values ('2024-05-01', 95, 2), ('2024-05-02', 80, 2), ('2024-05-03', 70, 3)")
        DatabaseManager.getInstance().closeDatabase()
        val main = home(2)
        main.findViewById<View>(R.id.result_main).performClick()
        val list = follow<ExamListActivity>(main)
        idle()
        val rv = list.findViewById<RecyclerView>(R.id.rv_examList)
        assertEquals(View.GONE, list.findViewById<View>(R.id.lay_no_list).visibility)
        val shown = (0 until rv.childCount).map { rv.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.tv_exam_score).text.toString() + " " +
                it.findViewById<TextView>(R.id.tv_exam_date).text
        }
        assertEquals(listOf("80分 2024-05-02", "95分 2024-05-01"), shown)

        list.findViewById<View>(R.id.tv_right).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick()
        idle()
        // Cancelling the confirm keeps both rows and the screen.
        assertFalse(list.isFinishing)
        assertEquals(2, rows(2).size)

        list.findViewById<View>(R.id.tv_right).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(list.isFinishing)
        assertEquals(emptyList<String>(), rows(2))
        // Confirming deletes only the current type's results and closes the list, so the type 3
        // row remains.
        assertEquals(listOf("70 2024-05-03"), rows(3))

        main.findViewById<View>(R.id.result_main).performClick()
        val empty = follow<ExamListActivity>(main)
        // With no results, the empty view shows and the list hides.
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.lay_no_list).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.rv_examList).visibility)
    }
}
