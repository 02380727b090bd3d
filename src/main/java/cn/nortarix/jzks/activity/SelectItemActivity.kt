/*
 * Builds a page of practice categories for either chapter or special practice, as picked by the
 * "type" extra. Category JSON is read first from saved preferences and then from the app config.
 * It is bound to SelectItemBean objects, filtered by bean type, and for chapters also by exam
 * type. Each kept bean gets a question count from QuestionDao. Each row is then inflated into
 * main_layout with a numbered, rounded, coloured badge and a SelectItemClickListener that holds
 * the filtered list and the row index.
 */
package cn.nortarix.jzks.activity

import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import quiz.app.exam.base.BaseActivity
import app.listener.SelectBackListener
import app.listener.SelectItemClickListener
import quiz.app.common.config.AppConfig
import quiz.app.common.config.PreferenceStore
import quiz.app.common.db.DatabaseNames
import quiz.app.common.db.QuestionDao
import cn.nortarix.jzks.R
import cn.nortarix.jzks.bean.SelectItemBean
import com.alibaba.fastjson.JSON
import common.util.ByteUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SelectItemActivity : BaseActivity() {
    var items = ArrayList<SelectItemBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_items)

        // If the extra is null or any value other than "chapter" or "select", neither branch below
        // runs and the page shows no rows.
        val type = intent.getStringExtra("type")

        setLayBackClick(SelectBackListener(this))

        initTitleBar()

        var categoryArray: JSONArray? = null

        // 优先使用本地保存的分类数据，无效时使用配置中的分类数据
        val sharedPreferences: SharedPreferences? = PreferenceStore.getPreferences()
        // The saved copy is used only if the key exists, its text is not empty and it parses.
        // Otherwise categoryArray stays null and the config copy is tried.
        if (sharedPreferences != null && sharedPreferences.contains("category_json")) {
            val savedJson = PreferenceStore.getInstance().getString("category_json", "")
            if (!ByteUtil.isEmpty(savedJson)) {
                try {
                    categoryArray = JSONArray(savedJson)
                } catch (e: JSONException) {
                }
            }
        }
        if (categoryArray == null) {
            val configJson: JSONObject? = AppConfig.configJson
            // optJSONArray returns null when the key holds something other than an array, which
            // leads to the "[]" fallback below.
            categoryArray = if (configJson != null && configJson.has("category_json")) configJson.optJSONArray("category_json")
            else null
        }

        // The array is turned back into text so fastjson can bind each element to SelectItemBean.
        // With neither list, an empty array gives no rows.
        val categoryJson = categoryArray?.toString() ?: "[]"

        var lists: List<SelectItemBean> ?= null
        if (!TextUtils.isEmpty(categoryJson)) {
            try {
                // A parse failure is only logged and leaves lists null.
                lists = JSON.parseArray(categoryJson, SelectItemBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        var title = getString(R.string.class_1)
        val subject = AppConfig.getExamType()
        // Exam type 3 gets the class_4 subtitle. Every other exam type keeps class_1.
        if (subject == 3) title = getString(R.string.class_4)
        setSubTitle(title)

        var data = ArrayList<SelectItemBean>()

        if (type == "chapter") {
            setTitleText("章节练习")
            val dao = QuestionDao(this, DatabaseNames.questionDB)
            for (i in lists!!.indices) {
                val bean = lists[i]
                // Here the count is queried for every parsed bean before the type check. The
                // select branch queries only the beans it keeps.
                bean.count = dao.countChapterQuestions(AppConfig.getExamType(), bean.id)
                if (bean.type == "chapter") {
                    // Chapter ids split at 22000: id 21999 is listed only for exam type 2, and id
                    // 22000 only for type 3. Any other exam type lists no chapters.
                    if (subject == 2 && bean.id < 22000) {
                        data.add(bean)
                    } else if (subject == 3 && bean.id >= 22000) {
                        data.add(bean)
                    }
                }
            }

        } else if (type == "select") {
            setTitleText("专项练习")
            val dao = QuestionDao(this, DatabaseNames.questionDB)
            for (i in lists!!.indices) {
                val bean = lists[i]
                if (bean.type == "select") {
                    bean.count = dao.countSelectQuestions(AppConfig.getExamType(), bean.id)
                    data.add(bean)
                }
            }
        }

        val infalter = LayoutInflater.from(this)

        for (i in data.indices) {
            val itemView = infalter.inflate(R.layout.list_item_select_item, null) as LinearLayout

            val seris = itemView.findViewById<TextView>(R.id.tv_seris)
            val title = itemView.findViewById<TextView>(R.id.tv_title)
            val number = itemView.findViewById<TextView>(R.id.tv_number)

            title.text = data[i].name
            number.text = data[i].count.toString()
            // The badge shows a 1-based position in the filtered list, so the third row reads "3"
            // whatever its bean id.
            seris.text = (i + 1).toString()
            val shape = GradientDrawable()

            val scale: Float = resources.displayMetrics.density
            // 15dp is converted to pixels and rounded: at density 2.0, 15 × 2 + 0.5 = 30.5, which
            // truncates to 30px.
            val radius = (15.0f * scale + 0.5f).toInt().toFloat()
            shape.cornerRadius = radius

            val colorBGs = listOf(R.color.bg7, R.color.bg8, R.color.bg9, R.color.bg10, R.color.bg11, R.color.bg12, R.color.bg13, R.color.bg14)
            // The colour cycles through the eight entries by row index, so row index 8 reuses bg7.
            shape.setColor(ByteUtil.getColor(this, colorBGs[i % 8]))

            val drawable = StateListDrawable()

            // Every state, including the empty set that matches any state, maps to the same shape.
            // The badge therefore looks the same whether it is pressed, focused or idle.
            drawable.addState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), shape)
            drawable.addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused), shape)
            drawable.addState(intArrayOf(android.R.attr.state_enabled), shape)
            drawable.addState(intArrayOf(android.R.attr.state_focused), shape)
            drawable.addState(intArrayOf(android.R.attr.state_window_focused), shape)
            drawable.addState(intArrayOf(), shape)

            seris.background = drawable

            // The listener gets the whole filtered list plus this row's index rather than the
            // single bean.
            itemView.setOnClickListener(SelectItemClickListener(this, data, i))

            findViewById<LinearLayout>(R.id.main_layout).addView(itemView)
        }
    }
}
