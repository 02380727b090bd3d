/*
 * Handles the main screen's title-bar and drawer clicks, choosing the action by the index fixed at
 * construction; an index outside 0 to 5 does nothing.
 */
package cn.nortarix.jzks.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import app.intent.IntentBuilder
import app.privacy.PrivacyLinkSpan
import cn.nortarix.jzks.R
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import quiz.app.common.config.AppConfig

/**
 * Index 0 is the title bar's back button (opens or closes the drawer); 1 to 5 are the drawer rows.
 */
class MainNavListener(private val index: Int, private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.toggleDrawer()
            1, 2 -> {
                // Row 1 is the class_1 subject (exam type 2), row 2 the class_4 subject (exam type 3).
                AppConfig.setExamType(if (index == 1) 2 else 3)
                // The title comes from the chosen subject's string and goes to the subtitle.
                activity.currentTitle = activity.getString(if (index == 1) R.string.class_1 else R.string.class_4)
                activity.setSubTitle(activity.currentTitle)
                // The drawer closes only after the exam type and title have changed.
                activity.closeDrawer()
            }
            3 -> FeedbackAPI.openFeedbackActivity()
            4 -> {
                val builder = IntentBuilder.from(activity)
                // Replacing the builder's intent opens this app's own store page by package name.
                builder.intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                builder.start()
            }
            5 -> {
                val builder = IntentBuilder.from(activity)
                // The web screen receives the privacy policy URL under the "url" extra.
                builder.addStringExtra("url", PrivacyLinkSpan.URL)
                builder.targetClass = WebViewActivity::class.java
                builder.start()
            }
        }
    }
}
