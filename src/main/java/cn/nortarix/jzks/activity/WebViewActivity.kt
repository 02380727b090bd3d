/*
 * Shows a web page whose address comes from the "url" extra. It uses a WebView with JavaScript,
 * DOM storage and cache-first loading, plus TitleChromeClient and CustomWebViewClient. The system
 * back key walks the WebView history before closing. The title bar back button closes at once. A
 * new intent delivered to a running instance replaces url and loads it in the same WebView.
 */
package cn.nortarix.jzks.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import quiz.app.exam.base.BaseActivity
import app.main.ui.listener.CustomWebViewClient
import app.listener.TitleChromeClient
import cn.nortarix.jzks.R
import common.util.ByteUtil

class WebViewActivity : BaseActivity() {
    var url = ""

    override fun allowBackNavigation(): Boolean {
        return true
    }

    fun loadUrl() {
        // An empty url leaves the WebView without a page.
        if (ByteUtil.isEmpty(url)) return
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        if (intent != null) {
            // The url is read before setContentView, but loading waits until the layout and
            // settings are in place.
            url = intent.getStringExtra("url")!!
        }

        setContentView(R.layout.activity_webview)

        val webSettings = findViewById<WebView>(R.id.webview).settings

        webSettings.javaScriptEnabled = true //设置JS
        webSettings.useWideViewPort = true //将图片调整到适合webView的大小
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.setSupportZoom(false) //设置是否支持缩放
        webSettings.builtInZoomControls = true //设置内置的缩放控件
        webSettings.displayZoomControls = true //显示原生的缩放控件
        // A cached copy is used whenever one exists, even if it is stale. The network is used only
        // when nothing is cached.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.allowFileAccess = true //设置可以访问文件
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings.loadsImagesAutomatically = true //支持自动加载图片
        webSettings.defaultTextEncodingName = "utf-8" //设置编码格式

        webSettings.domStorageEnabled = true
        webSettings.textZoom = 100

        findViewById<WebView>(R.id.webview).webChromeClient = TitleChromeClient(this)
        findViewById<WebView>(R.id.webview).webViewClient = CustomWebViewClient()

        // Runs after the settings and clients are attached, so the first page already uses them.
        loadUrl()

        initTitleBar()
        // Unlike onBackPressed, this click closes the activity without stepping back through page
        // history.
        setLayBackClick(View.OnClickListener { finish() })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            url = intent.getStringExtra("url")!!
        }
        // Loads the new url in the existing WebView, so the earlier pages stay in its back
        // history.
        loadUrl()
    }
}
