/*
 * Shows a numbered answer sheet in a RecyclerView. Each row shows its one-based index, plus a
 * circle and icon chosen from the item's correct value. Each bind attaches a new ItemClickListener
 * that reads the adapter's answers and listener at click time. Assigning answers and calling
 * notifyDataSetChanged refreshes both what is drawn and what clicks report.
 */
package app.answer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import quiz.app.common.bean.ClickableItem
import cn.nortarix.base.R

public class AnswerAdapter(
        val context: Context,
        var answers: List<ClickableItem>?,
        questionMode: Int,
        var listener: OnAnswerClickListener?
) : RecyclerView.Adapter<AnswerViewHolder>() {
    var inflater: LayoutInflater? = LayoutInflater.from(context)

    /**
     * Item ids are positions, so an id stays with a slot rather than with an answer.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        // answers must be non-null whenever the RecyclerView asks for a count, because of the !!
        // dereference.
        return answers!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val view = inflater!!.inflate(R.layout.item_answer_list, null)
        return AnswerViewHolder(view)
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        holder.numberText.text = (position + 1).toString()

        val answerItem = answers!![position]

        // correct is read as a tri-state: 0 unanswered (plain circle, icon hidden), 1 right (blue
        // circle, check icon), -1 wrong (red circle, close icon).
        if (answerItem.correct == 0) {
            holder.iconView.visibility = View.INVISIBLE
            holder.numberLayout.setBackgroundResource(R.drawable.bg_answer_circle)
        } else {
            holder.iconView.visibility = View.VISIBLE
            if (answerItem.correct == 1) {
                holder.numberLayout.setBackgroundResource(R.drawable.bg_answer_right_blue_circle)
                holder.iconView.setImageResource(R.mipmap.icon_question_right_check)
            } else if (answerItem.correct == -1) {
                holder.iconView.setImageResource(R.mipmap.icon_question_fail_close)
                holder.numberLayout.setBackgroundResource(R.drawable.bg_answer_error_red_circle)
            }
        }

        holder.itemView.setOnClickListener(ItemClickListener(this, position))
    }
}
