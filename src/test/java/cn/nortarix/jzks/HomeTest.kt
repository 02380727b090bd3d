/*
 * Exercises the home screen: choosing the city label, the side drawer with its subject and link
 * rows, the favourite and wrong counters, storage permission before entries open, and location.
 * The click helper starts each tap with the drawer animation and returns whatever activity was
 * started next. The locate helper grants the location permissions, seeds the geocoder and feeds a
 * GPS fix, so that the stored "loc" value and the label can be checked.
 */
package cn.nortarix.jzks

import android.Manifest.permission.*
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.privacy.PrivacyLinkSpan
import app.worker.LocationHelper
import cn.nortarix.jzks.activity.CityListActivity
import cn.nortarix.jzks.activity.MainActivity
import cn.nortarix.jzks.activity.QuestionListActivity
import cn.nortarix.jzks.activity.WebViewActivity
import cn.nortarix.jzks.widget.HomeEntranceItem
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import quiz.app.common.config.AppConfig
import quiz.app.common.config.PreferenceStore
import quiz.app.common.db.DatabaseManager
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun resetLocation() {
        // Clears the static, so that the home screen builds its own helper instead of reusing one
        // left by an earlier test.
        LocationHelper.instance = null
    }

    /**
     * Returns the controller rather than the activity, so that tests can drive pause and resume.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.click(id: Int): Intent? {
        findViewById<View>(id).performClick()
        // Robolectric draws no frames: scroll the drawer's slide along as frames would.
        repeat(30) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); findViewById<View>(R.id.drawerLayout).computeScroll() }
        // Returns null when the tap started nothing; each call takes the next started activity off
        // the queue.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun cityIsPickedElseLocatedElseShanghai() {
        // Precedence is: picked city ("disCity"), then located "loc", then 上海市. Each new home
        // screen reads the preferences when it is created.
        assertEquals("上海市", home().get().text(R.id.tv_city))
        PreferenceStore.getPreferences().edit().putString("loc", "浙江省").commit()
        val main = home().get()
        assertEquals("浙江省", main.text(R.id.tv_city))
        PreferenceStore.getPreferences().edit().putString("disCity", "杭州市").commit()
        assertEquals("杭州市", home().get().text(R.id.tv_city))
    }

    @Test
    fun backButtonTogglesDrawerAndSubjectRowsSwitchExamTypeAndLabel() {
        val main = home().get()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        assertEquals(main.getString(R.string.class_1), main.text(R.id.tv_sub_title))
        main.click(R.id.lay_back)
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT))
        main.click(R.id.lay_back)
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT))
        // The drawer is opened again so that the subject row tapped next is reachable.
        main.click(R.id.lay_back)
        main.click(R.id.lay_class_4)
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT))
        // The class_4 row selects exam type 3 and class_1 selects type 2, and the label persists
        // into a new home screen.
        assertEquals(3, AppConfig.getExamType())
        assertEquals(main.getString(R.string.class_4), main.text(R.id.tv_sub_title))
        assertEquals(main.getString(R.string.class_4), home().get().text(R.id.tv_sub_title))
        main.click(R.id.lay_class_1)
        assertEquals(2, AppConfig.getExamType())
        assertEquals(main.getString(R.string.class_1), main.text(R.id.tv_sub_title))
    }

    @Test
    fun otherDrawerRowsOpenFeedbackStorePageAndPrivacyPage() {
        val main = home().get()
        assertEquals(FeedbackAPI.ACTION_FEEDBACK, main.click(R.id.lay_feedback)!!.action)
        val store = main.click(R.id.lay_review)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=cn.nortarix.jzks", store.dataString)
        val privacy = main.click(R.id.lay_privacy)!!
        assertEquals(WebViewActivity::class.java.name, privacy.component!!.className)
        assertEquals(PrivacyLinkSpan.URL, privacy.getStringExtra("url"))
    }

    @Test
    fun favouriteAndWrongCountsAreReadOnEveryResume() {
        val controller = home()
        // The number views are captured once, so the later check shows that resume updates these
        // same views in place.
        val favor = controller.get().findViewById<HomeEntranceItem>(R.id.favor_main).numberText
        val wrong = controller.get().findViewById<HomeEntranceItem>(R.id.failure_main).numberText
        assertEquals("0" to "0", favor.text.toString() to wrong.text.toString())
        val db = DatabaseManager.getInstance().openDatabase()
        // Marks two type 2 questions as favourites and one as wrong (correct = -1), matching the
        // default subject's exam type of 2 seen in the drawer test.
        db.execSQL("update questions set favor = 1 where id in (select id from questions where exam_type = 2 limit 2)")
        db.execSQL("update questions set correct = -1 where id in (select id from questions where exam_type = 2 limit 1)")
        DatabaseManager.getInstance().closeDatabase()
        // Counts are only read again on resume, so the new values appear only after pause and
        // resume.
        controller.pause().resume()
        assertEquals("2" to "1", favor.text.toString() to wrong.text.toString())
    }

    @Test
    fun entryOpensItsScreenWithExtrasOnlyOnceStorageIsGranted() {
        val main = home().get()
        // Emptied first, so that the null checked next means this tap started nothing.
        shadowOf(app).clearNextStartedActivities()
        // Without storage permission the tap asks for it with request code 258 and opens nothing.
        assertNull(main.click(R.id.favor_main))
        assertEquals(258, shadowOf(main).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        val open = main.click(R.id.favor_main)!!
        assertEquals(QuestionListActivity::class.java.name, open.component!!.className)
        assertEquals(main.getString(R.string.class_1), open.getStringExtra("title"))
        assertEquals("我的收藏", open.getStringExtra("contentTitle"))
        assertEquals("favor", open.getStringExtra("type"))
        // The favourites entry sends the subject label as title, "favor" as type and favor_id 1.
        assertEquals(1, open.getIntExtra("favor_id", 0))
    }

    private fun locate(address: Address?): MainActivity {
        // Permissions are granted before the activity is created, because the home screen only
        // starts locating when they are already held.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        val main = home().get()
        // A null address leaves the shadow geocoder with no results, so the lookup finds nothing.
        // LocationHelper.instance has to have been set by creating the home screen.
        address?.let { shadowOf(LocationHelper.instance.locationClient.geocoder).setFromLocation(listOf(it)) }
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.27; longitude = 120.15 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // Delivers the simulated fix and runs whatever it posts back to the main thread.
        ShadowLooper.idleMainLooper()
        return main
    }

    @Test
    fun locatedProvinceIsStoredAndShown() {
        val main = locate(Address(Locale.CHINA).apply { adminArea = "浙江省"; locality = "杭州市" })
        // The province (adminArea) is stored and shown, not the city (locality).
        assertEquals("浙江省", PreferenceStore.getString("loc", ""))
        assertEquals("浙江省", main.text(R.id.tv_city))
    }

    @Test
    fun locationErrorChangesNothing() {
        val main = locate(null)
        // After a failed lookup "loc" is still unset and the label keeps the default.
        assertEquals("", PreferenceStore.getString("loc", ""))
        assertEquals("上海市", main.text(R.id.tv_city))
    }
}
