/*
 * Shows each page title in the activity header unless it is null or contains "span" or "div".
 * JavaScript prompts are passed to the default `WebChromeClient` handling unchanged.
 */
package app.listener

import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import cn.nortarix.jzks.activity.WebViewActivity

class TitleChromeClient(private val activity: WebViewActivity) : WebChromeClient() {
    override   fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Plain substring checks, so any title with those letters, such as "dividend", is also
        // skipped.
        if (title != null && !title.contains("span") && !title.contains("div")) {
            activity.setTitleText(title)
        }
    }

    override   fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }
}
