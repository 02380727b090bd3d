/*
 * Fills one exam result row from the bound ExamResultBean, showing the score with the 分 suffix and
 * the date as stored.
 */
package app.core.exam.holder

import android.view.View
import android.widget.TextView
import app.main.adapter.BaseViewHolder
import app.main.adapter.ItemType
import cn.nortarix.jzks.R
import cn.nortarix.jzks.bean.ExamResultBean

/**
 * One exam result row: score and date.
 */
@ItemType(R.layout.item_exam_result)
class ExamResultHolder(view: View) : BaseViewHolder<ExamResultBean>(view) {

    override fun bind() {
        // A row bound without data keeps the text it showed last.
        val result = data ?: return
        itemView.findViewById<TextView>(R.id.tv_exam_score).text = "${result.score}分"
        itemView.findViewById<TextView>(R.id.tv_exam_date).text = result.date
    }
}
