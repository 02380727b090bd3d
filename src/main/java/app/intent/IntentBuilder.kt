/*
 * Builds and starts an Activity Intent in a fluent style. from(context) creates the builder, and
 * the add*Extra methods collect values on a separate holder Intent. start calls buildIntent, which
 * creates the target Intent lazily, sets the class when targetClass is set, and copies flags and
 * extras onto it.
 */
package app.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

public class IntentBuilder {
    val context: Context
    var targetClass: Class<*>? = null
    var extras: Intent = Intent()

    var flags = 0
    var intent: Intent? = null

    private constructor(context: Context) {
        this.context = context
    }

    fun start() {
        val dest = buildIntent()
        // Launch failures, such as no matching Activity, are caught and only printed.
        try {
            context.startActivity(dest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addIntExtra(name: String, value: Int): IntentBuilder {
        extras.putExtra(name, value)
        return this
    }

    fun addStringExtra(name: String, value: String): IntentBuilder {
        extras.putExtra(name, value)
        return this
    }

    fun buildIntent(): Intent {
        if (intent == null) {
            intent = Intent()
        }
        targetClass?.let { intent!!.setClass(context, it) }
        if (context !is Activity) {
            // 非 Activity 上下文启动需要新任务栈
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or flags
        }
        // The NEW_TASK bit is written back into flags, so repeated builds keep it, and addFlags
        // ORs it onto any flags the reused intent already has.
        intent!!.addFlags(flags)
        intent!!.putExtras(extras)
        return intent!!
    }

    companion object {
        val EMPTY: IntentBuilder? = null

        fun from(context: Context): IntentBuilder {
            return IntentBuilder(context)
        }

        val activityCache: MutableMap<Int, WeakReference<Any>> = LinkedHashMap()
    }
}
