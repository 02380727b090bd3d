/*
 * On click, asks for confirmation and then deletes the stored records for the current exam type
 * from the question database before closing the screen. Dismissing the dialog does nothing.
 */
package app.listener

import android.view.View
import quiz.app.exam.db.DatabaseHelper
import app.intent.DialogUtil
import quiz.app.common.config.AppConfig
import quiz.app.common.db.DatabaseNames
import app.toast.dialog.callback.OnConfirmCallback
import app.toast.dialog.callback.OnDismissCallback
import cn.nortarix.jzks.activity.ExamListActivity

class ClearRecordListener(private val activity: ExamListActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        DialogUtil.showConfirmDialog(
            activity,
            "清除记录",
            "确定清除记录吗？清除后不可恢复",
            object : OnConfirmCallback {
                override fun onConfirm() {
                    val questionDB = DatabaseHelper(activity, DatabaseNames.questionDB)
                    // Only rows for `AppConfig.getExamType()` are cleared, and the dialog text
                    // says this cannot be undone.
                    questionDB.clearByMode(AppConfig.getExamType())
                    activity.finish()
                }
            },
            EmptyCallback
        )
    }

    /**
     * A single shared no-op dismiss handler.
     */
    private object EmptyCallback : OnDismissCallback {
        override fun onDismiss() {}
    }
}
