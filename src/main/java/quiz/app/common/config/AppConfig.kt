/*
 * Process-wide settings: the database paths and the parsed config JSON live only in memory, while
 * the exam type is read and written through PreferenceStore so it survives restarts, with commit
 * writing it synchronously.
 */
package quiz.app.common.config

import org.json.JSONObject

object AppConfig {

    var databaseDir: String = ""

    var databaseFile: String = ""

    /**
     * The content of assets/configs.json.
     */
    var configJson: JSONObject? = null

    /**
     * 2 (titled class_1) or 3 (titled class_4). Kept in the preferences, so it lasts across starts.
     */
    @JvmStatic
    fun getExamType(): Int = PreferenceStore.getPreferences().getInt("exam_type", 2)

    @JvmStatic
    fun setExamType(examType: Int) {
        PreferenceStore.getPreferences().edit().putInt("exam_type", examType).commit()
    }
}
