/*
 * Once questions finish loading, closes the loading dialog and, if there are questions, gives the
 * ViewPager2 a MockListAdapter. Its option taps update the item's selection, the activity's
 * answerMap and the adapter's answer list.
 */
package app.listener

import androidx.viewpager2.widget.ViewPager2
import app.intent.DialogUtil
import app.worker.ItemClickCallback
import cn.nortarix.jzks.R
import cn.nortarix.jzks.activity.MockActivity
import cn.nortarix.jzks.activity.QuestionListActivity
import cn.nortarix.jzks.adapter.MockListAdapter
import quiz.app.common.bean.ClickableItem

class MockLoadCallback(val activity: MockActivity) : QuestionListActivity.LoadCallback {
    /**
     * May be called off the main thread, so all view work runs through runOnUiThread.
     */
    override fun onComplete() {
        activity.runOnUiThread {
            DialogUtil.dismissLoading(this.activity)

            // A null or empty question list leaves the pager without a new adapter; the loading
            // dialog is closed either way.
            if (!activity.questions.isNullOrEmpty()) {
                activity.adapter = MockListAdapter(
                    this.activity,
                    activity.questions,
                    this.activity.findCachedViewById(R.id.viewpager2) as ViewPager2?,
                    object : ItemClickCallback {
                        // Single choice replaces the selection; multiple choice toggles the tapped option.
                        override fun onItemClick(item: ClickableItem, tag: String, index: Int) {
                            if (activity.adapter?.mode == "system") {
                                return
                            }
                            // Type 2 with a selection list toggles: holding [A], a tap on C gives
                            // [A, C], and a tap on A then gives [C]. Any other case starts a new
                            // one-option list.
                            if (item.type == 2 && item.selectedAnswers != null) {
                                if (item.selectedAnswers.contains(tag)) {
                                    item.selectedAnswers.remove(tag)
                                } else {
                                    item.selectedAnswers.add(tag)
                                }
                            } else {
                                item.selectedAnswers = mutableListOf(tag)
                            }
                            // The map stores the item's own list, so later toggles of that list
                            // also show up in answerMap.
                            activity.answerMap.put(index, item.selectedAnswers)
                            activity.adapter?.updateAnswerList(activity.answerMap)
                        }
                    }
                )
                (this.activity.findCachedViewById(R.id.viewpager2) as ViewPager2).adapter = activity.adapter
            }
        }
    }
}
