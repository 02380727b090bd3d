/*
 * Shows a searchable, indexed city list. onCreate parses cities.json from assets into cityList
 * before the adapter receives that list, and creates the centred index overlay on the layout only
 * if it is missing. It then inserts a CityIndexHeader into the layout's adapter. That header shows
 * the "loc" value stored in PreferenceStore and passes clicks to a CityPickCallback and typing to
 * a CitySearchWatcher. The callback also gets a flag that is true when "loc" was already stored
 * before this screen opened.
 */
package cn.nortarix.jzks.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nortarix.jzks.R
import cn.nortarix.jzks.adapter.CityListAdapter
import cn.nortarix.jzks.bean.UserEntity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray

import common.util.ByteUtil

import app.listener.CityBackClickListener
import app.listener.CityItemClickListener
import app.listener.CityPickCallback
import app.listener.CityPickListener
import app.listener.CitySearchWatcher

import quiz.app.common.config.PreferenceStore
import quiz.app.exam.base.BaseActivity

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_city_list.*

import me.yokeyword.indexablerecyclerview.R.drawable

import j.a.a.f_2

class CityListActivity : BaseActivity() {

    var adapter: CityListAdapter? = null
    lateinit var indexHeader: CityIndexHeader
    /**
     * Holds the first array parsed; later loads leave it as it is.
     */
    var cityJsonArray: JSONArray? = null;
    /**
     * This same list is passed to the adapter through setDatas.
     */
    var cityList = mutableListOf<UserEntity>()

    /**
     * Each element must be a JSON object, and its "name" string is read. Entries are appended, so
     * a second call adds every city again.
     */
    fun addCities(jsonArray: JSONArray) {

        val size = jsonArray.size
        (0 until size).forEach {
            val item = jsonArray.getJSONObject(it)
            var cityName = item.getString("name")
            var cityCode = item.getString("name")
            cityList.add(UserEntity(cityName, cityCode))
        }
    }

    fun loadCities() {
        var cityJson = ByteUtil.readToString(assets.open("cities.json"))
        // When ByteUtil.isEmpty reports the asset text empty, nothing is parsed and cityList stays
        // empty.
        if (!ByteUtil.isEmpty(cityJson)) {
            // The cast throws if the top-level JSON is not an array.
            val jsonArray = JSON.parse(cityJson) as JSONArray
            if (cityJsonArray == null) {
                cityJsonArray = jsonArray
            }
            addCities(jsonArray)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_list)

        // This must run before setDatas below, which hands the adapter the filled list.
        loadCities()
        initTitleBar()
        setTitleText("选择城市")
        setLayBackClick(CityBackClickListener(this))

        indexableLayout.setLayoutManager(LinearLayoutManager(this))
        adapter = CityListAdapter(this)
        indexableLayout.setAdapter(adapter)

        // 居中显示的索引提示浮层
        val layout = indexableLayout
        // The overlay is built and added to the layout only once; if it already exists, it is
        // kept.
        if (layout.n_2 == null) {
            layout.n_2 = TextView(layout.a)
            layout.n_2.setBackgroundResource(drawable.indexable_bg_center_overlay)
            layout.n_2.setTextColor(Color.WHITE)
            layout.n_2.setTextSize(40.0f)
            layout.n_2.setGravity(Gravity.CENTER)
            // 70 dp is converted for the screen density, so at density 3.0 the overlay is a 210 by
            // 210 pixel square.
            val size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                70.0f,
                layout.resources.displayMetrics
            ).toInt()
            val params = FrameLayout.LayoutParams(size, size)
            params.gravity = Gravity.CENTER
            layout.n_2.setLayoutParams(params)
            // The overlay starts invisible.
            layout.n_2.setVisibility(View.INVISIBLE)
            layout.addView(layout.n_2)
        }
        layout.o = null

        //设置数据
        adapter!!.setDatas(cityList)

        indexableLayout.setCompareMode(0)

        // The boolean sits in a mutable box, so CityPickCallback reads the same value set here. It
        // becomes true only when a non-empty "loc" is already stored.
        var finishPickCity = Ref.BooleanRef()
        finishPickCity.element = false
        var loc = PreferenceStore.getInstance().getString("loc", "")
        if (loc != null && !ByteUtil.isEmpty(loc)) {
            finishPickCity.element = true
        }

        // A single placeholder element gives the header one item; the bind method below ignores
        // it.
        var headerList = mutableListOf("")
        indexHeader = CityIndexHeader(
            "↑",
            null,
            headerList,
            CityPickCallback(this, finishPickCity),
            CitySearchWatcher(this)
        )
        //添加Header并更新DataSetChanged
        val headerLayout = indexableLayout
        val header = indexHeader
        header.a.registerObserver(headerLayout.z)
        header.b.registerObserver(headerLayout.A)
        // The header's items go in at position 0 of both lists, so they come before the cities.
        // notifyDataSetChanged runs after every change so the list redraws with them.
        val realAdapter = headerLayout.k
        realAdapter.c.addAll(0, header.a())
        realAdapter.a.addAll(0, header.a())
        realAdapter.f.put(1, header)
        realAdapter.notifyDataSetChanged()

        //设置监听
        adapter!!.setOnItemContentClickListener(CityPickListener(this))
    }

    /**
     * Holds the click listener and search watcher next to the index, its title and data passed on.
     */
    class CityIndexHeader(
        index: String, indexTitle: String?, datas: List<Any>,
        listener: CityClickListener, textWatcher: TextWatcher
    ) : f_2<Any>(
        index, indexTitle, datas
    ) {

        /**
         * onCreateContentViewHolder uses only textWatcher; listener is stored for
         * CityPickCallback, which is passed in as this type.
         */
        var listener: CityClickListener
        var textWatcher: TextWatcher

        init {
            this.textWatcher = textWatcher
            this.listener = listener
        }

        // The key onCreate puts this header under in the layout's adapter.
        override fun getItemViewType() = 1

        /**
         * Each new holder gets its own CityItemClickListener, but every holder shares the one
         * textWatcher.
         */
        override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val holder = CityHeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_header_city, parent, false))
            holder.headerTextView.setOnClickListener(CityItemClickListener(this, holder))
            holder.searchEditText.addTextChangedListener(textWatcher)
            return holder
        }

        // Shows the stored located city; the search box keeps what is typed in it.
        override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: Any?) {
            (holder as CityHeaderHolder).headerTextView.text = PreferenceStore.getInstance().getString("loc", "")
        }

        /**
         * The header and search views are looked up once, when the holder is created.
         */
        class CityHeaderHolder (view: View) :
            RecyclerView.ViewHolder(
                view
            ) {
            var headerTextView: TextView
            var searchEditText: EditText

            init {
                headerTextView = view.findViewById(R.id.item_header_city_dw)
                searchEditText = view.findViewById(R.id.et_cityname)
            }
        }

        interface CityClickListener {
            fun onCityClick(city: String)
        }
    }
}
