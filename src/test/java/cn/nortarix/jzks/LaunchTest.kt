/*
 * Covers the launcher: the privacy dialog on first run, skipping it once consent is stored, and
 * the privacy link opening a web page. The launcher also starts a background question load into
 * AppCache. Before each test the cache is cleared, and after each test the load is awaited, so
 * that loaded() measures only this test's load and no load overlaps the next test.
 */
package cn.nortarix.jzks

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import app.intent.AppCache
import app.privacy.PrivacyDialog
import app.privacy.PrivacyLinkSpan
import cn.nortarix.jzks.activity.LauncherActivity
import cn.nortarix.jzks.activity.MainActivity
import cn.nortarix.jzks.activity.WebViewActivity
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import quiz.app.common.config.PreferenceStore
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * A getter, so every check reads the stored flag again.
     */
    private val consent get() = PreferenceStore.getPreferences().getBoolean("hasShowPrivacyDialog", false)

    @Before
    fun clearCache() = AppCache.instance().cacheMap.clear()

    /** Waits for the launcher's background load, so no test leaves it running. */
    @After
    fun waitForLoad() {
        loaded()
    }

    private fun loaded(): List<*> {
        var i = 0
        // Polls for at most 50 times 100 ms. If the key never appears, casting the null to a
        // non-null List throws, which fails the test.
        while (AppCache.instance().cacheMap["key_order_question"] == null && i++ < 50) Thread.sleep(100)
        return AppCache.instance().cacheMap["key_order_question"] as List<*>
    }

    private fun launch() = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()

    private fun started(): Intent? {
        // Runs the next 10 ms of posted work, then takes the next started activity off the queue,
        // which is null if there is none.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun firstRunRefuseClosesAndAgreeStoresConsentAndOpensMain() {
        val refused = launch()
        (ShadowDialog.getLatestDialog() as PrivacyDialog).refuseButton.performClick()
        assertTrue(refused.isFinishing)
        assertFalse(consent)
        assertNull(started())
        // Both launches run in one test, so the first load is awaited and the cache cleared before
        // relaunching.
        waitForLoad()
        clearCache()

        val agreed = launch()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        dialog.agreeButton.performClick()
        assertTrue(consent)
        assertFalse(dialog.isShowing)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertTrue(agreed.isFinishing)
        // After agreeing, the ordered question list holds 109 entries.
        assertEquals(109, loaded().size)
    }

    @Test
    fun laterRunGoesStraightToMain() {
        PreferenceStore.getPreferences().edit().putBoolean("hasShowPrivacyDialog", true).commit()
        val launcher = launch()
        // With consent already stored, no dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun privacyLinkOpensPageTitledByThePageAndBackWalksHistoryThenCloses() {
        launch()
        val content = (ShadowDialog.getLatestDialog() as PrivacyDialog).contentView
        val text = content.text as Spanned
        // single() requires the dialog text to carry exactly one clickable span.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(content)
        val intent = started()!!
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals(PrivacyLinkSpan.URL, intent.getStringExtra("url"))

        val controller = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
        val page = controller.get()
        val web = page.findViewById<WebView>(R.id.webview)
        assertEquals(PrivacyLinkSpan.URL, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "隐私协议")
        // A title that looks like markup is ignored, so the earlier title stays.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "<div>")
        assertEquals("隐私协议", page.findViewById<TextView>(R.id.tv_title).text.toString())

        val next = "https://www.privacy.example/next.html"
        // A new intent loads its url into the same WebView.
        controller.newIntent(Intent(intent).putExtra("url", next))
        assertEquals(next, shadowOf(web).lastLoadedUrl)
        shadowOf(web).pushEntryToHistory(next)
        shadowOf(web).pushEntryToHistory("$next#part")
        // With two history entries, the first back press navigates within the page and keeps the
        // activity open; the next one finishes it.
        page.onBackPressed()
        assertFalse(page.isFinishing)
        assertEquals(next, web.originalUrl)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }
}
