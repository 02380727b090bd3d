/*
 * Puts a RecyclerView from an inflated layout inside this LinearLayout and lays it out as a grid.
 * Any AnswerAdapter assigned to the view is handed straight to that RecyclerView, and the height
 * setter resizes only the RecyclerView.
 */
package cn.nortarix.base.widget.loopm

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nortarix.base.R

import app.answer.AnswerAdapter

class AnswerListPageView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var mContext = context
    var imageWidth: Int = 0
    var spanCount = 6
    private val layoutInflater = LayoutInflater.from(context)
    private val recyclerView: RecyclerView
    /**
     * Assigning null also clears the RecyclerView's adapter.
     */
    var answerAdapter: AnswerAdapter? =null
        set(value) { field = value; recyclerView.adapter = value }

    init {
        val view = layoutInflater.inflate(R.layout.layout_answer_list, this)
        recyclerView = view.findViewById(R.id.recyclerView)
        // spanCount is read only here, so changing it later leaves the grid at six columns.
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
    }

    /**
     * 设置ViewPager高度
     */
    fun setViewPagerHeight(height: Int) {
        // Width is forced to MATCH_PARENT, replacing whatever the layout XML gave the
        // RecyclerView.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
        recyclerView.layoutParams = layoutParams
    }
}
