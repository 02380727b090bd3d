/*
 * Returns the picked city to the caller of the city list, but only when the shared finishOnPick
 * flag is set.
 */
package app.listener

import android.app.Activity
import android.content.Intent
import cn.nortarix.jzks.activity.CityListActivity
import kotlin.jvm.internal.Ref

public class CityPickCallback(
        val activity: CityListActivity,
        val finishOnPick: Ref.BooleanRef
) : CityListActivity.CityIndexHeader.CityClickListener {
    override fun onCityClick(city: String) {
        if (!finishOnPick.element) {
            // 不需要回填
            return
        }
        // The caller receives the name in the "city" extra with RESULT_OK, and the list screen
        // then closes.
        val intent = Intent()
        intent.putExtra("city", city)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
