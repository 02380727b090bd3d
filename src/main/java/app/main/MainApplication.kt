/*
 * Sets up process-wide state when the application starts. It publishes itself as a static instance
 * and derives the database paths into AppConfig. It then loads optional JSON settings from assets,
 * initializes the database once, and registers the lifecycle listener.
 */
package app.main

import android.app.Application
import android.content.Context
import quiz.app.common.config.AppConfig
import quiz.app.common.db.DatabaseManager
import common.util.ByteUtil
import java.io.File
import org.json.JSONObject

open class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppConfig.databaseDir = "data/data/" + packageName + "/databases";
        AppConfig.databaseFile = AppConfig.databaseDir + File.separator + "yikao.db";
        try {
            val content = ByteUtil.readToString(assets.open("configs.json"))
            if (!ByteUtil.isEmpty(content))
                AppConfig.configJson = JSONObject(content);
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (!DatabaseManager.getInstance().isInitialized) {
            DatabaseManager.getInstance().initialize(this)
        }
        registerActivityLifecycleCallbacks(ActivityLifecycleListener())
    }

    companion object {

        @JvmField
        var instance: MainApplication? = null

        // Not @JvmStatic: a static getApplicationContext() would clash with Context's own; Java reads instance.
        fun getApplicationContext(): Context {
            // Throws if called before onCreate has set instance.
            return instance!!
        }
    }

}
