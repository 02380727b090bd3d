/*
 * Opens `MainActivity` and then finishes the launcher, so going back does not return to it.
 */
package app.listener

import app.intent.IntentBuilder
import cn.nortarix.jzks.activity.LauncherActivity
import cn.nortarix.jzks.activity.MainActivity

class StartMainRunnable(private val activity: LauncherActivity) : Runnable {
    override   fun run() {
        val intentBuilder = IntentBuilder.from(activity)
        intentBuilder.targetClass = MainActivity::class.java
        intentBuilder.start()
        activity.finish()
    }
}
