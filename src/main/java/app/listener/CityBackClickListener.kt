/*
 * Closes the city list screen when its back control is clicked, without setting a result.
 */
package app.listener

import android.view.View
import cn.nortarix.jzks.activity.CityListActivity

public class CityBackClickListener(val activity: CityListActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
