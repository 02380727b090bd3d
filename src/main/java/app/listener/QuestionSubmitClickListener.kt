/*
 * Submits the current questions through the activity's submit flow and then clears all answers in
 * the callback. The id of each question marked right (1) or wrong (-1) is collected, and every
 * correct value is reset to 0 in memory. The answer sheet is then refreshed with the reset list,
 * those ids are reset in the questions table, and the activity finishes.
 */
package app.listener

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import quiz.app.exam.base.BaseQuizActivity
import quiz.app.common.bean.ClickableItem
import quiz.app.common.db.DbSession
import quiz.app.common.db.DatabaseNames
import quiz.app.common.db.QuestionDao
import cn.nortarix.jzks.R
import cn.nortarix.jzks.activity.QuestionListActivity

class QuestionSubmitClickListener(val activity: QuestionListActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        this.activity.submit(
            activity.questions,
            this.activity.findCachedViewById(R.id.viewpager2) as ViewPager2,
            object : BaseQuizActivity.SubmitCallback {
                override fun onSubmit() {
                    // With a null or empty question list, nothing is reset and the screen stays
                    // open.
                    if (!activity.questions.isNullOrEmpty()) {
                        val sb = StringBuilder()

                        for (i in 0 until activity.questions!!.size) {
                            val answerItem: ClickableItem = activity.questions!![i]

                            activity.adapter!!.notifyDataSetChanged()

                            // 收集已作答题目的 id (1:答对,-1:答错)
                            if(answerItem.correct == -1 || answerItem.correct == 1){
                                sb.append("'").append(answerItem.id).append("'").append(",")
                            }

                            // 重置
                            answerItem.correct = 0
                        }

                        if (sb.isNotEmpty()) {
                            // Drops the trailing comma, so ids 12 and 40 become '12','40' for the
                            // IN list.
                            sb.deleteCharAt(sb.length - 1)
                        }

                        // 更新列表信息
                        val answerListView = activity.answerListView
                        if (answerListView != null) {
                            val answerAdapter = answerListView.answerAdapter
                            if (answerAdapter != null) {
                                answerAdapter.answers = activity.questions
                                answerAdapter.notifyDataSetChanged()
                            }
                        }

                        // The database is only opened when at least one question had been
                        // answered.
                        if (sb.isNotEmpty()) {
                            val dao: DbSession = QuestionDao(activity, DatabaseNames.questionDB)
                            val ids = sb.toString()
                            try {
                                dao.database = dao.helper.openDatabase()
                                val sql = "update questions set correct = 0 where id in (" + ids + ")"
                                dao.database.execSQL(sql)
                            } catch (e: Exception) {
                            } finally {
                                // The helper is closed whether or not opening or the update
                                // throws.
                                dao.helper.closeDatabase()
                            }
                        }

                        activity.finish()
                    }
                }
            }
        )
    }
}
