/*
 * Filters the city list as the search text changes. After each edit the text is trimmed at both
 * ends and cityList is cleared. The list is then refilled with every city when the query is empty,
 * or with cities whose name, pinyin, initials or short_name contain the query. Finally the adapter
 * redraws.
 */
package app.listener

import android.text.Editable
import android.text.TextWatcher
import common.util.ByteUtil
import cn.nortarix.jzks.activity.CityListActivity
import cn.nortarix.jzks.bean.UserEntity

public class CitySearchWatcher(val activity: CityListActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        var cs = s.toString()

        //过滤掉左右空格,不过滤中间空格
        var st = 0
        var end = cs.length - 1
        var head = true
        // Scans forward past leading spaces, then backward past trailing ones. For example, "  ab
        // c " gives st=2 and end=5, which keeps "ab c". All-space input ends with st past end and
        // an empty query.
        while (st <= end) {
            val ch = cs[if (head) st else end]
            // Checking both tests also trims full-width and no-break spaces.
            val isSpace = java.lang.Character.isWhitespace(ch) || java.lang.Character.isSpaceChar(ch)
            if (head) {
                if (!isSpace) {
                    head = false
                } else {
                    st++
                }
            } else {
                if (!isSpace) {
                    break
                } else {
                    end--
                }
            }
        }
        cs = cs.subSequence(st, end + 1).toString()


        activity.cityList.clear()
        val keywords = cs
        if (ByteUtil.isEmpty(keywords)) {
            if (activity.cityJsonArray != null) {
                activity.addCities(activity.cityJsonArray!!)
            } else {
                //未加载数据
                activity.loadCities()
            }

            activity.adapter!!.notifyDataSetChanged()
        } else {

            // A non-empty query before the city data has loaded leaves the list empty.
            if (activity.cityJsonArray != null) {
                for (i in 0 until activity.cityJsonArray!!.size) {
                    val jsonObject = activity.cityJsonArray!!.getJSONObject(i)
                    val name = jsonObject.getString("name")
                    val pinyin = jsonObject.getString("pinyin")
                    val initials = jsonObject.getString("initials")
                    val shortName = jsonObject.getString("short_name")

                    // Matching is a case-sensitive substring test, and the city name is used for
                    // both UserEntity fields.
                    if (name.indexOf(keywords) != -1 || pinyin.indexOf(keywords) != -1 || initials.indexOf(keywords) != -1 || shortName.indexOf(keywords) != -1) {
                        activity.cityList.add(UserEntity(name, name))
                    }
                }
            }

            activity.adapter!!.notifyDataSetChanged()
        }
    }
}
