/*
 * Callback that receives the clicked row's position and its answer item.
 */
package app.answer

import quiz.app.common.bean.ClickableItem

interface OnAnswerClickListener {
    fun onAnswerClick(position: Int, selectedAnswer: ClickableItem)
}
