package app.listener

import app.main.config.PreferenceStore
import app.worker.LocationHelper
import cn.nortarix.jzks.activity.MainActivity

class MapLocationListener(private val activity: MainActivity) :
    LocationHelper.LocationCallback {
    override  fun onLocationSuccess(
        province: String?,
        city: String?,
        latitude: Double,
        longitude: Double
    ) {
        // The province is stored even when null; only a non-null one updates the shown city.
        PreferenceStore.sharedPrefs().edit().putString("loc", province).commit()
        if (province != null) {
            MainActivity.showCity(activity, province)
        }
    }

    override fun onLocationError(errorMsg: String?) {}
}
