/*
 * Runs QuestionDao and DatabaseHelper queries against the questions database the app ships, and
 * checks the exam type AppConfig keeps, under Robolectric. The ids helper lists the ids that
 * getQuestions returns. As these tests use it, -1 turns off the select, chapter and favor filters
 * and -2 turns off correct, while favor 1 picks favoured questions and correct -1 picks wrong
 * ones. Every read of dao builds a new QuestionDao on the same database name.
 */
package quiz.app

import cn.nortarix.jzks.activity.MockActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContextImpl
import quiz.app.common.config.AppConfig
import quiz.app.common.db.DatabaseNames
import quiz.app.common.db.QuestionDao
import quiz.app.exam.db.DatabaseHelper

/**
 * The queries on the shipped database, called with the arguments the screens pass.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionDaoTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao get() = QuestionDao(app, DatabaseNames.questionDB)
    private fun ids(type: Int, select: Int, chapter: Int, favor: Int, correct: Int) =
        dao.getQuestions(type, select, chapter, favor, correct).map { it.id }

    @Test
    fun everyCategoryOfConfigsHasQuestionsOfItsExamType() {
        val categories = JSONObject(app.assets.open("configs.json").reader().readText()).getJSONArray("category_json")
        val types = mutableSetOf<Int>()
        for (examType in 2..3) {
            val all = dao.getQuestions(examType, -1, -1, -1, -2)
            types += all.map { it.type }
            var inChapters = 0
            for (i in 0 until categories.length()) {
                val id = categories.getJSONObject(i).getInt("id")
                if (categories.getJSONObject(i).getString("type") == "select") {
                    val n = dao.countSelectQuestions(examType, id)
                    assertTrue(n > 0)
                    assertEquals(n, ids(examType, id, -1, -1, -2).size)
                } else if ((id < 22000) == (examType == 2)) {
                    val n = dao.countChapterQuestions(examType, id)
                    assertTrue(n > 0)
                    assertEquals(n, ids(examType, -1, id, -1, -2).size)
                    inChapters += n
                }
            }
            // The chapter counts must add up to the exam type's whole unfiltered list.
            assertEquals(all.size, inChapters)
        }
        // Across both exam types the question types seen are exactly 0, 1 and 2. loadQuestions
        // must give type 2's unfiltered ids in the same order.
        assertEquals(setOf(0, 1, 2), types)
        assertEquals(ids(2, -1, -1, -1, -2), dao.loadQuestions().map { it.id })
    }

    @Test
    fun favouredAndWrongQuestionsAreCountedAndListedPerExamType() {
        // Takes the first two ids, so exam type 2 needs at least two questions. The favour count
        // starts at 0 only if the shipped data has none marked.
        val (a, b) = ids(2, -1, -1, -1, -2)
        assertEquals(0, dao.getFavorCount(2))
        dao.run {
            // Writes the marks straight into the table, so only the counting and listing queries
            // are under test.
            database = helper.openDatabase()
            database.execSQL("update questions set favor = ? where id = ?", arrayOf(1, a))
            database.execSQL("update questions set correct = ? where id = ?", arrayOf(-1, b))
            helper.closeDatabase()
        }
        assertEquals(1, dao.getFavorCount(2))
        assertEquals(1, dao.getErrorCount(2))
        assertEquals(0, dao.getFavorCount(3) + dao.getErrorCount(3))
        assertEquals(listOf(a), ids(2, -1, -1, 1, -2))
        assertEquals(listOf(b), ids(2, -1, -1, -1, -1))
    }

    @Test
    fun mockPaperHas100QuestionsOfType2And50OfType3() {
        for ((examType, size) in mapOf(2 to 100, 3 to 50)) {
            val paper = dao.getMockQuestions(examType).map { it.id }
            assertEquals(size, paper.toSet().size)
            assertTrue(ids(examType, -1, -1, -1, -2).containsAll(paper))
        }
    }

    @Test
    fun examResultsAreKeptAndClearedPerSubject() {
        // The activity is built but never created. The test expects the first two scores under
        // exam type 2 and the third, saved after setExamType(3), under type 3.
        val mock = Robolectric.buildActivity(MockActivity::class.java).get()
        mock.saveExamResult(95)
        mock.saveExamResult(80)
        AppConfig.setExamType(3)
        mock.saveExamResult(90)
        val exams = DatabaseHelper(app, DatabaseNames.questionDB)
        assertEquals(listOf(80, 95), exams.getExamResults(2).map { it.score })
        exams.clearByMode(3)
        assertEquals(0, exams.getExamResults(3).size)
        assertEquals(2, exams.getExamResults(2).size)
    }

    @Test
    fun examTypeIsReadBackAfterRestart() {
        // Expects the default 2 here, so an exam type set in another test must not carry over into
        // this one.
        assertEquals(2, AppConfig.getExamType())
        AppConfig.setExamType(3)
        // Drops the process's cached preferences, as a restart does; the prefs file stays.
        ShadowContextImpl.reset()
        assertEquals(3, AppConfig.getExamType())
    }
}
