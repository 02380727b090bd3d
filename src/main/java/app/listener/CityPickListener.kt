/*
 * Sends the picked city's name back to the caller in the activity's own intent, sets RESULT_OK and
 * closes the picker.
 */
package app.listener

import android.app.Activity
import android.view.View
import cn.nortarix.jzks.activity.CityListActivity
import cn.nortarix.jzks.bean.UserEntity
import j.a.a.d_2

class CityPickListener(private val activity: CityListActivity) : d_2.b {
    override fun a(view: View?,position: Int, index: Int, userEntity: Any?) {
        val selectCity = userEntity as UserEntity?
        if (position >= 0) {
            activity.intent.putExtra("city", selectCity!!.name)
            activity.setResult(Activity.RESULT_OK, activity.intent)
            activity.finish()
        }
    }
}
