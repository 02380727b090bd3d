package app.listener

import android.view.View
import app.data.DatabaseHelper
import app.intent.DialogUtil
import app.main.config.AppConfig
import app.main.database.DatabaseNames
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
                    // Deletes records only for the current mode, then closes the list.
                    val questionDB = DatabaseHelper(activity, DatabaseNames.questionDB)
                    questionDB.clearByMode(AppConfig.currentMode())
                    activity.finish()
                }
            },
            EmptyCallback
        )
    }

    /**
     * Dismissing does nothing; records are cleared only on confirm.
     */
    private object EmptyCallback : OnDismissCallback {
        override fun onDismiss() {}
    }
}
