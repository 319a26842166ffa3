/*
 * Walks the app's real start-up path from the launcher intent. It builds each activity that was
 * started, idles the main looper, and stops once three seconds pass with no new activity or thirty
 * seconds have passed in total. Afterwards it prints the visible texts of the last activity and of
 * any showing dialog, then the settings saved during start-up, so a run can be inspected by
 * reading its output.
 */
package com.bradetro.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bradetro.android.remote.ClientConfigs
import com.bradetro.android.utils.UserManagerApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Starts the app in Robolectric as Android would, against the API at -Dapi.url (README, Start):
 * the manifest's application class and launcher activity, then each activity that one starts,
 * until the app settles. Not part of the test run: its name doesn't end in Test.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // The API URL is overridden only when the property is given; otherwise ClientConfigs keeps
        // its own value.
        System.getProperty("api.url")?.let { ClientConfigs.ServerURL = it }
        stubs.AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        var quietSince = System.currentTimeMillis()
        val deadline = quietSince + 30_000
        // quietSince is reset each time an activity starts, so the loop ends three seconds after
        // the last start; the deadline caps the whole run at thirty seconds.
        while (System.currentTimeMillis() - quietSince < 3_000 && System.currentTimeMillis() < deadline) {
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, intent).setup().get()
                println("started ${type.simpleName}")
                quietSince = System.currentTimeMillis()
            }
            // idleFor moves the looper clock forward for posted delays, and the sleep gives real
            // time to background threads such as network calls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            // The next recorded start, or null when nothing new was started.
            intent = shadowOf(app).nextStartedActivity
        }
        println("reached ${activity?.javaClass?.simpleName}, finishing: ${activity?.isFinishing}")
        activity?.window?.decorView?.let { printTexts(it) }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            println("dialog:")
            printTexts(it)
        }
        val user = UserManagerApp(app)
        println("saved settings: dns ${user.getDns1()} ${user.getDns2()}, message '${user.getMessage()}', " +
            "links ${user.getWebsiteLink()} ${user.getSupportLink()} ${user.getVirastiLink()} ${user.getBaleLink()}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        // Empty fields that have a hint print the hint, marked "(hint)", so input fields show up
        // too.
        if (view is TextView && (view.text.isNotEmpty() || view.hint != null)) {
            println("  ${view.javaClass.simpleName}: ${view.text.ifEmpty { "(hint) ${view.hint}" }}")
        }
        // Walks the tree depth-first; hidden views and their whole subtree are skipped by the
        // check above.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
