/*
 * Lists stored exam results for the current exam type, read through DatabaseHelper. examList is
 * the same list object the ClickDispatcher adapter was built with, so rows appended in onCreate
 * reach the adapter through notifyDataSetChanged. An empty list shows the lay_no_list view instead
 * of the RecyclerView.
 */
package cn.nortarix.jzks.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nortarix.jzks.R
import cn.nortarix.jzks.bean.ExamResultBean

import app.main.adapter.ClickDispatcher
import app.main.adapter.ConstantHolderProvider

import quiz.app.common.config.AppConfig
import quiz.app.common.db.DatabaseNames
import quiz.app.exam.base.BaseActivity
import quiz.app.exam.db.DatabaseHelper
import app.core.exam.holder.ExamResultHolder

import app.listener.ClearRecordListener
import app.listener.ExamBackListener
import app.listener.NoOpListener

import kotlinx.android.synthetic.main.activity_exam_list.*

class ExamListActivity : BaseActivity() {

    // The adapter below keeps this same list, so its contents must be changed in place rather than
    // reassigned.
    private var examList = mutableListOf<ExamResultBean>();
    private val examAdapter = ClickDispatcher(
        examList,
        ConstantHolderProvider(ExamResultHolder::class.java)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_list)
        setTitleText("历史成绩")


        /*********设置标题栏返回和清除记录监听************/
        setLayBackClick(ExamBackListener(this))
        setRightText("清除记录", ClearRecordListener(this))
        /*********设置标题栏返回和清除记录监听************/

        initTitleBar()

        var title: String = getString(R.string.class_1);
        // Exam type 3 shows the class_4 subtitle; every other type shows class_1.
        if (AppConfig.getExamType() == 3) {
            title = getString(R.string.class_4);
        }
        setSubTitle(title);

        var databaseHelper = DatabaseHelper(this@ExamListActivity, DatabaseNames.questionDB)
        // Only results for the current exam type are loaded.
        val tempDataList = databaseHelper.getExamResults(AppConfig.getExamType())
        if (tempDataList.isNotEmpty()) {
            for (index in tempDataList.indices) {
                examList.add(tempDataList.get(index))
            }
        }

        rv_examList.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        rv_examList.apply {
            adapter = examAdapter;
        };

        // This is needed because the rows were added after the adapter was created.
        examAdapter.notifyDataSetChanged();
        examAdapter.setOnSingleViewClickListener(NoOpListener())

        // The two views are always opposite: an empty list shows only the placeholder.
        lay_no_list.visibility = if ((examList.isEmpty())) View.VISIBLE else View.GONE;
        rv_examList.visibility = if ((examList.isEmpty())) View.GONE else View.VISIBLE;
    }

}
