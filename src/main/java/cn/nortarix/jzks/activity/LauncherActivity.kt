/*
 * Shows the launch screen and starts loading questions in the background. It then either shows the
 * privacy dialog or posts the start of the main screen.
 */
package cn.nortarix.jzks.activity

import android.os.Bundle
import android.os.Handler

import cn.nortarix.jzks.R

import app.listener.LoadQuestionsRunnable
import app.listener.PrivacyDialogListener
import app.listener.StartMainRunnable
import app.privacy.PrivacyDialog
import app.worker.TaskExecutor

import quiz.app.common.config.PreferenceStore
import quiz.app.exam.base.BaseActivity

class LauncherActivity : BaseActivity() {

    lateinit var privacyDialog: PrivacyDialog;
    /**
     * Returning false tells BaseActivity this screen has no title bar.
     */
    override fun hasTitleBar(): Boolean {
        return false;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        // This runs before the privacy check, so loading starts on both paths.
        TaskExecutor.execute(LoadQuestionsRunnable(this))
        var hasShowPrivacyDialog =
            PreferenceStore.getInstance().getPreferences().getBoolean("hasShowPrivacyDialog", false);
        // Until "hasShowPrivacyDialog" is stored as true, the dialog is shown and the method
        // returns, so StartMainRunnable is not posted here.
        if (!hasShowPrivacyDialog) {
            privacyDialog = PrivacyDialog(this, PrivacyDialogListener(this));
            privacyDialog.show();
            return;
        }

        // Handler() binds to the main looper that onCreate runs on, and the runnable is posted
        // with a 10 ms delay.
        Handler().postDelayed(StartMainRunnable(this), 10)
    }

}
