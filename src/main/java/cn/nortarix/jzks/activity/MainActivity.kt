/*
 * Builds the home screen from stored state and user actions. It picks the city for the city button
 * from preferences, binds each home entrance tile to its background, label, icon and click
 * listener, and wires the back button and drawer rows to MainNavListener. It then asks for any
 * missing location and storage permissions. When none are missing, location starts at once;
 * otherwise onRequestPermissionsResult starts it and initializes DatabaseManager if needed. A city
 * chosen in CityListActivity comes back through onActivityResult, and onResume reloads the
 * favorite and wrong-answer counts every time the screen returns.
 */
package cn.nortarix.jzks.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import cn.nortarix.jzks.R
import cn.nortarix.jzks.widget.HomeEntranceItem
import quiz.app.common.config.AppConfig
import quiz.app.common.config.PreferenceStore
import quiz.app.common.db.DatabaseManager
import quiz.app.common.db.DatabaseNames
import quiz.app.common.db.QuestionDao
import app.answer.AnswerChecker
import app.intent.IntentBuilder
import quiz.app.exam.base.BaseActivity
import app.listener.MapLocationListener
import app.listener.OpenChapterListener
import app.listener.OpenExamListener
import app.listener.OpenFavorListener
import app.listener.OpenMockListener
import app.listener.OpenQuestionsListener
import app.listener.OpenSelectListener
import app.listener.OpenWrongListener
import app.worker.LocationHelper

/**
 * 首页
 */
class MainActivity : BaseActivity() {

    /**
     * Request code for the combined location and storage request made in onCreate;
     * onRequestPermissionsResult matches it to start location and then initialize the database.
     */
    private val CODE_LOCATION: Int = 257

    /**
     * Request code for the storage-only request in requestReadAndWritePermission; because it
     * differs from CODE_LOCATION, its result only initializes the database and does not start
     * location.
     */
    private val CODE_READ_WRITE_FILE: Int = 258

    /**
     * Subtitle shown under the title; onCreate sets it from class_1 and replaces it with class_4
     * when AppConfig.getExamType() returns 3.
     */
    var currentTitle = ""

    /**
     * Run by requestReadAndWritePermission only when both storage permissions are already granted;
     * when a permission dialog is shown instead, the callback is not kept and is not run
     * afterwards.
     */
    fun interface PermissionCallback {
        fun onComplete()
    }

    companion object {
        @JvmStatic
        fun requestPermissionThen(activity: MainActivity, callback: PermissionCallback?) = activity.requestReadAndWritePermission(callback)
    }

    private fun requestReadAndWritePermission( callback : PermissionCallback?) {
        // Holds only the storage permissions not yet granted, so an empty list means there is
        // nothing to ask for.
        val permissions = java.util.ArrayList<String>()
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // Example: if only READ_EXTERNAL_STORAGE is missing, a one-entry array is requested and
        // the answer arrives in onRequestPermissionsResult under CODE_READ_WRITE_FILE.
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), CODE_READ_WRITE_FILE)
        } else {
            callback?.onComplete()
        }
    }

    /**
     * Shows the city name, and tapping it opens CityListActivity with request code 4097, the same
     * code onActivityResult checks to read the chosen city back.
     */
    fun setupCityButton(city : String) {
        this.setCityView(city, View.OnClickListener {
            val builder = IntentBuilder.from(this@MainActivity)
            builder.targetClass = CityListActivity::class.java
            // startActivityForResult needs an Activity; with any other context the builder starts
            // the screen plainly and no city comes back to onActivityResult.
            if (builder.context is Activity) {
                val intent = builder.buildIntent()
                // A failed launch is only printed, and the button keeps its current city.
                try {
                    (builder.context as Activity).startActivityForResult(intent, 4097)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                builder.start()
            }
        })
    }

    fun closeDrawer() {
        val drawerLayout =
            findViewById<DrawerLayout>(R.id.drawerLayout)
        val drawerGravity = Gravity.LEFT
        // throws IllegalArgumentException when no drawer has this gravity
        drawerLayout.closeDrawer(drawerGravity, true)
    }

    /**
     * Reads the drawer's current state so a single tap either opens the left drawer with animation
     * or closes it through closeDrawer.
     */
    fun toggleDrawer() {
        val drawerLayout =
            findViewById<DrawerLayout>(R.id.drawerLayout)
        val drawerGravity = Gravity.LEFT
        if (drawerLayout.isDrawerOpen(drawerGravity)) {
            closeDrawer()
        } else {
            drawerLayout.openDrawer(drawerGravity, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the city list result is handled here; every other request code goes straight to the
        // superclass call below.
        if (requestCode == 4097) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                PreferenceStore.getInstance()
                // commit() writes synchronously, so the new "disCity" is stored before onCreate
                // next reads it and gives it priority over "loc".
                PreferenceStore.getPreferences().edit().putString("disCity", data.getStringExtra("city")).commit()
                // The !! throws if the returned Intent carries no "city" extra.
                setupCityButton(data.getStringExtra("city")!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * City priority: the city picked in CityListActivity ("disCity") wins, then the stored "loc",
     * then 上海市 as a fixed fallback. The next key is used whenever AnswerChecker.isEmpty returns true
     * for the current one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Default subtitle; it is overridden below only for exam type 3.
        currentTitle = getString(R.string.class_1)
        val loc =
            PreferenceStore.getInstance().getString("loc", "")
        val disCity =
            PreferenceStore.getInstance().getString("disCity", "")

        if(!AnswerChecker.isEmpty(disCity)) {
            setupCityButton(disCity)
        } else if (!AnswerChecker.isEmpty(loc)) {
            setupCityButton(loc)
        } else {
            setupCityButton("上海市")
        }

        if (AppConfig.getExamType() == 3) {
            currentTitle = getString(R.string.class_4)
        }

        setSubTitle(currentTitle)

        // 顺序练习
        findViewById<HomeEntranceItem?>(R.id.order_main)?.bind(
            R.drawable.bg_home_order,
            "顺序练习",
            R.mipmap.icon_home_order
        )

        // Each entrance id is looked up twice: as HomeEntranceItem to bind its look, and as
        // FrameLayout to attach its listener. The safe calls skip any id missing from the layout.
        findViewById<FrameLayout?>(R.id.order_main)?.setOnClickListener(
            OpenQuestionsListener(
                this
            )
        )
        // 章节练习
        findViewById<FrameLayout?>(R.id.chapter_main)?.setOnClickListener(
            OpenChapterListener(
                this
            )
        )
        // 专项练习
        findViewById<FrameLayout?>(R.id.zhuanxiang_main)?.setOnClickListener(
            OpenSelectListener(
                this
            )
        )
        findViewById<FrameLayout?>(R.id.result_main)?.setOnClickListener(
            OpenExamListener(
                this
            )
        )
        findViewById<FrameLayout?>(R.id.mock_main)?.setOnClickListener(
            OpenMockListener(
                this
            )
        )
        findViewById<FrameLayout?>(R.id.favor_main)?.setOnClickListener(
            OpenFavorListener(
                this
            )
        )
        findViewById<FrameLayout?>(R.id.failure_main)?.setOnClickListener(
            OpenWrongListener(
                this
            )
        )
        findViewById<HomeEntranceItem?>(R.id.zhuanxiang_main)?.bind(
            R.drawable.bg_home_zhuanxiang,
            "专项练习",
            R.mipmap.icon_home_zhuanxiang
        )

        findViewById<HomeEntranceItem?>(R.id.chapter_main)?.bind(
            R.drawable.bg_home_chapter,
            "章节练习",
            R.mipmap.icon_home_chapter
        )

        findViewById<HomeEntranceItem?>(R.id.favor_main)?.bind(
            R.drawable.bg_home_favor,
            "我的收藏",
            R.mipmap.icon_home_favor
        )
        findViewById<HomeEntranceItem?>(R.id.failure_main)?.bind(
            R.drawable.bg_home_failure,
            "我的错题",
            R.mipmap.icon_home_failure
        )
        findViewById<HomeEntranceItem?>(R.id.mock_main)?.bind(
            R.drawable.bg_home_mock,
            "模拟考试",
            R.mipmap.icon_home_mock
        )
        findViewById<HomeEntranceItem?>(R.id.result_main)?.bind(
            R.drawable.bg_home_result,
            "历史成绩",
            R.mipmap.icon_home_result
        )

        // The back button and five drawer rows share MainNavListener, told apart by the integer: 0
        // for back, then 1 to 5 for lay_class_1, lay_class_4, lay_feedback, lay_review and
        // lay_privacy.
        setLayBackClick(MainNavListener(0, this))
        findViewById<LinearLayout>(R.id.lay_class_1).setOnClickListener(
            MainNavListener(
                1, this
            )
        )
        findViewById<LinearLayout>(R.id.lay_class_4).setOnClickListener(
            MainNavListener(
                2, this
            )
        )
        findViewById<LinearLayout>(R.id.lay_feedback).setOnClickListener(
            MainNavListener(
                3, this
            )
        )
        findViewById<LinearLayout>(R.id.lay_review).setOnClickListener(
            MainNavListener(
                4, this
            )
        )
        findViewById<LinearLayout>(R.id.lay_privacy).setOnClickListener(
            MainNavListener(
                5, this
            )
        )

        // Missing location and storage permissions are gathered into one request, so a single
        // result arrives under CODE_LOCATION whatever the mix.
        val permissions = java.util.ArrayList<String>()
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), CODE_LOCATION)
        } else {
            // With everything granted there is no result callback, so location starts here; this
            // path does not call DatabaseManager.initialize.
            LocationHelper.create(this).start(MapLocationListener(this))
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Location starts whatever the user chose, because grantResults is not read; in both
        // branches, the isInitialized check keeps DatabaseManager from being initialized twice.
        if (requestCode == CODE_LOCATION) {
            LocationHelper.create(this).start(MapLocationListener(this))
            if (!DatabaseManager.getInstance().isInitialized()) {
                DatabaseManager.getInstance().initialize(this)
            }
        } else if (requestCode == CODE_READ_WRITE_FILE) {
            if (!DatabaseManager.getInstance().isInitialized()) {
                DatabaseManager.getInstance().initialize(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-queried on every resume, so the tiles show favorites and wrong answers changed in the
        // quiz screens; each count uses its own QuestionDao for the current exam type.
        val favorNumber: Int = QuestionDao(this, DatabaseNames.questionDB).getFavorCount(AppConfig.getExamType())
        val errorNumber: Int  = QuestionDao(this, DatabaseNames.questionDB).getErrorCount(AppConfig.getExamType())

        findViewById<HomeEntranceItem?>(R.id.favor_main)?.let {
            it.numberText.text = "${favorNumber}"
        }

        findViewById<HomeEntranceItem?>(R.id.failure_main)?.let {
            it.numberText.text = "${errorNumber}"
        }
    }


}
