/*
 * Holds the three views of an answer row, looked up once per holder so that each bind only sets
 * text, backgrounds and icons.
 */
package app.answer

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.nortarix.base.R

public class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val numberText: TextView
    val numberLayout: LinearLayout
    val iconView: ImageView

    /**
     * Each id must exist in item_answer_list, because the fields are non-null.
     */
    init {
        numberText = itemView.findViewById(R.id.tv_number)
        numberLayout = itemView.findViewById(R.id.lay_answer_number)
        iconView = itemView.findViewById(R.id.iv_icon_answer)
    }
}
