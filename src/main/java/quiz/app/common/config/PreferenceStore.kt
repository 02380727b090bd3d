/*
 * Every call reopens the private "config" preferences through MainApplication's application
 * context, so nothing is cached here; getInstance returns the object itself for Java callers.
 */
package quiz.app.common.config

import android.content.Context
import android.content.SharedPreferences
import app.main.MainApplication

/**
 * The app's SharedPreferences.
 */
object PreferenceStore {

    fun getInstance(): PreferenceStore = this

    fun getPreferences(): SharedPreferences =
        MainApplication.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE)

    /**
     * A missing key, or one stored as null, gives defValue.
     */
    fun getString(key: String, defValue: String): String = getPreferences().getString(key, defValue) ?: defValue
}
