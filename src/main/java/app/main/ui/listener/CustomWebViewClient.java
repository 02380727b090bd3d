package app.main.ui.listener;

import android.webkit.WebViewClient;

/**
 * With a client set, links open inside the WebView instead of in a browser.
 */
public class CustomWebViewClient extends WebViewClient {
}
