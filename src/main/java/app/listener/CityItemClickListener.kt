/*
 * Treats a tapped header entry as a city pick. It reads the name from the holder's text view at
 * click time and passes it to the header's listener, if one is set.
 */
package app.listener

import android.view.View
import cn.nortarix.jzks.activity.CityListActivity

public class CityItemClickListener(
        val header: CityListActivity.CityIndexHeader,
        val itemHolder: CityListActivity.CityIndexHeader.CityHeaderHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        header.listener?.onCityClick(itemHolder.headerTextView.text.toString())
    }
}
