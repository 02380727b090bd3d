/*
 * Holds one process-wide map from string keys to any values, reached only through instance().
 */
package app.intent

/**
 * In-memory cache for the life of the process.
 */
class AppCache private constructor() {

    val cacheMap: MutableMap<String, Any?> = HashMap()

    companion object {
        private val INSTANCE = AppCache()

        @JvmStatic
        fun instance(): AppCache = INSTANCE
    }
}
