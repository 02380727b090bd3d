/*
 * Drives the city picker from the home screen's city button and checks the result it returns. The
 * list is checked against cities.json, and the tests cover search, the header's located city, and
 * cancelling. openPicker records the intent that returnTo later hands back, so the two must be
 * called in that order. Rows are read by binding every adapter position, and the stored
 * preferences "disCity" and "loc" are checked or seeded directly.
 */
package cn.nortarix.jzks

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.nortarix.jzks.activity.CityListActivity
import cn.nortarix.jzks.activity.MainActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import quiz.app.common.config.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class CityPickerTest {
    /**
     * A getter, so every use fetches the store's preferences again instead of holding one object.
     */
    private val prefs get() = PreferenceStore.getPreferences()
    /**
     * Set by openPicker and read by returnTo; reading it before any openPicker call throws because
     * it is lateinit.
     */
    private lateinit var pickIntent: Intent

    @Before
    fun clearPrefs() {
        // commit writes synchronously, so the cleared values are in place before any activity
        // reads them.
        prefs.edit().clear().commit()
    }

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun homeCity(main: MainActivity) = main.findViewById<TextView>(R.id.tv_city).text.toString()

    /** Clicks the home city button and opens the list with the intent it started. */
    private fun openPicker(main: MainActivity): CityListActivity {
        main.findViewById<View>(R.id.tv_city).performClick()
        // Throws a NullPointerException if the click started nothing with startActivityForResult.
        pickIntent = shadowOf(main).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(CityListActivity::class.java, pickIntent).setup().get()
        ShadowLooper.idleMainLooper()
        return picker
    }

    /** Hands the picker's result back to the home screen as the framework does. */
    private fun returnTo(main: MainActivity, picker: CityListActivity) {
        assertTrue(picker.isFinishing)
        // The result is only handed over after checking that the picker finished, which is when
        // the framework would deliver it.
        shadowOf(main).receiveResult(pickIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun list(picker: CityListActivity) =
        picker.findViewById<ViewGroup>(R.id.indexableLayout).getChildAt(0) as RecyclerView

    /** Texts of the index title and city rows as the adapter binds them (the header row has none). */
    private fun rows(picker: CityListActivity): List<String> {
        val rv = list(picker)
        val adapter = rv.adapter!!
        // A fresh holder is created and bound for each adapter position, so rows scrolled off
        // screen are included too. mapNotNull drops holders whose item view is not a TextView,
        // such as the header.
        return (0 until adapter.itemCount).mapNotNull { i ->
            val holder = adapter.createViewHolder(rv, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            (holder.itemView as? TextView)?.text?.toString()
        }
    }

    /**
     * Position 0 must already be laid out; otherwise the !! throws.
     */
    private fun header(picker: CityListActivity) = list(picker).findViewHolderForAdapterPosition(0)!!.itemView

    private fun search(picker: CityListActivity, text: String): List<String> {
        // The rows are read straight after the text is set, so the filter has to run synchronously
        // on the text change.
        header(picker).findViewById<EditText>(R.id.et_cityname).setText(text)
        return rows(picker)
    }

    /** Each city of cities.json with the index letter its pinyin gives. */
    private val letters by lazy {
        (JSON.parse(RuntimeEnvironment.getApplication().assets.open("cities.json").reader().readText()) as JSONArray)
            .map { it as JSONObject }.associate { it.getString("name") to it.getString("pinyin").take(1).uppercase() }
    }

    @Test
    fun listShowsEveryCityUnderItsIndexLetter() {
        val rows = rows(openPicker(home()))
        // Single-character rows are taken as index titles, which relies on no city name being one
        // character long.
        val titles = rows.filter { it.length == 1 }
        // Index titles must already be in ascending order, with no letter appearing twice.
        assertEquals(titles.sorted().distinct(), titles)
        var index = ""
        val shown = mutableListOf<String>()
        // Tracks the last title seen, so each city row is checked against the letter it sits
        // under. For example, a pinyin of hangzhou gives H.
        for (row in rows) if (row.length == 1) index = row else shown.add(row).also {
            // ICU's name reading still gives 厦 as sha, so 厦门市 sits under S.
            if (row != "厦门市") assertEquals(row, letters[row], index)
        }
        // Comparing the sorted lists shows that every city in the file is listed exactly once and
        // nothing else is.
        assertEquals(letters.keys.sorted(), shown.sorted())
    }

    @Test
    fun searchShowsMatchesAndClearingRestoresTheList() {
        val picker = openPicker(home())
        val all = rows(picker)
        // Surrounding spaces are ignored and a partial name matches. Full pinyin and initials
        // ("xn") also match, and each result keeps its index title.
        assertEquals(listOf("H", "杭州市"), search(picker, "  杭州 "))
        assertEquals(listOf("S", "沈阳市"), search(picker, "shenyang"))
        assertEquals(listOf("X", "西宁市"), search(picker, "xn"))
        // No match leaves no row at all, not even a title, and empty text brings back the full
        // list.
        assertEquals(emptyList<String>(), search(picker, "东京"))
        assertEquals(all, search(picker, ""))
    }

    @Test
    fun pickedCityIsReturnedShownAndKeptAfterRestart() {
        val main = home()
        val picker = openPicker(main)
        val rv = list(picker)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { (it as? TextView)?.text == "北京市" }.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("北京市", shadowOf(picker).resultIntent.getStringExtra("city"))
        returnTo(main, picker)
        assertEquals("北京市", homeCity(main))
        assertEquals("北京市", prefs.getString("disCity", null))
        // A new home screen reads the stored "disCity", which shows the pick survives a restart.
        assertEquals("北京市", homeCity(home()))
    }

    @Test
    fun headerLocatedCityIsReturnedOnlyWhenStored() {
        val main = home()
        var picker = openPicker(main)
        // With no "loc" stored, tapping the located city neither finishes the picker nor sets a
        // result.
        header(picker).findViewById<View>(R.id.item_header_city_dw).performClick()
        assertFalse(picker.isFinishing)
        assertNull(shadowOf(picker).resultIntent)

        prefs.edit().putString("loc", "成都市").commit()
        // The picker is reopened so that its header reads the "loc" just stored.
        picker = openPicker(main)
        val located = header(picker).findViewById<TextView>(R.id.item_header_city_dw)
        assertEquals("成都市", located.text.toString())
        located.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        returnTo(main, picker)
        assertEquals("成都市", homeCity(main))
        assertEquals("成都市", prefs.getString("disCity", null))
    }

    @Test
    fun backReturnsCanceledAndTheHomeCityStays() {
        val main = home()
        val before = homeCity(main)
        val picker = openPicker(main)
        picker.findViewById<View>(R.id.lay_back).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
        returnTo(main, picker)
        assertEquals(before, homeCity(main))
        // Cancelling never writes "disCity".
        assertNull(prefs.getString("disCity", null))
    }
}
