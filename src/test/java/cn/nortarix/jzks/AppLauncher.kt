/*
 * Boots the app under Robolectric the way a device launch would and prints what ends up on screen.
 * A plain main entry runs the single test through JUnitCore and turns its outcome into the process
 * exit code.
 */
package cn.nortarix.jzks

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import kotlin.system.exitProcess

/**
 * The start, not a test (surefire's includes don't match the name): does the host's part only.
 * Takes the LAUNCHER activity from the manifest, sets it up with the real MainApp, runs the main
 * looper and prints the texts of the screen and of the dialogs it shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        // A manifest with no launcher entry makes this fail with a NullPointerException, which
        // ends the run.
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // Runs posted work first, so that anything shown from a handler during startup is on
        // screen before the dump.
        ShadowLooper.idleMainLooper()
        println("LAUNCHED ${cls.name} (application ${ctx.javaClass.name})")
        dump(activity.window.decorView, "")
        for (dialog in ShadowDialog.getShownDialogs()) {
            println("DIALOG ${dialog.javaClass.name}")
            dump(dialog.window!!.decorView, "  ")
        }
    }

    /**
     * Walks the tree depth first and adds two spaces of indent per level. Only TextView subclasses
     * with non-empty text are printed, but every ViewGroup is still descended into.
     */
    private fun dump(v: View, indent: String) {
        val text = (v as? TextView)?.text
        if (!text.isNullOrEmpty()) println("$indent${v.javaClass.simpleName} \"$text\"")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            // Failure traces are printed first, and any failure gives exit code 1.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
