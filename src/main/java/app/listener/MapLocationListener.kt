/*
 * Handles the location result by storing the province under "loc" and, when it is known, showing
 * it on the main screen's city button. Errors are ignored.
 */
package app.listener

import quiz.app.common.config.PreferenceStore
import app.worker.LocationHelper
import cn.nortarix.jzks.activity.MainActivity

class MapLocationListener(private val activity: MainActivity) :
    LocationHelper.LocationCallback {
    override  fun onLocationSuccess(
        province: String?,
        city: String?,
        longitude: Double,
        latitude: Double
    ) {
        // `commit` writes synchronously. A null province also goes through `putString`, which
        // removes the key.
        PreferenceStore.getPreferences().edit().putString("loc", province).commit()
        if (province != null) {
            activity.setupCityButton(province)
        }
    }

    override fun onLocationError(errorMsg: String?) {}
}
