/*
 * Acts on the privacy dialog choice. Declining closes the launcher. Accepting stores that the
 * dialog was shown, dismisses it and starts the main screen 10 ms later.
 */
package app.listener

import android.os.Handler
import quiz.app.common.config.PreferenceStore
import app.privacy.PrivacyDialog
import cn.nortarix.jzks.activity.LauncherActivity

class PrivacyDialogListener(private val activity: LauncherActivity) :
    PrivacyDialog.PrivacyDialogListener {
    override fun onChoice(confirm: Boolean) {
        if (confirm) {
            PreferenceStore.getPreferences().edit().putBoolean("hasShowPrivacyDialog", true).commit()
            activity.privacyDialog.dismiss()
            // `Handler()` posts to the looper of the calling thread.
            Handler().postDelayed(StartMainRunnable(activity), 10L)
        } else {
            activity.finish()
        }
    }
}
