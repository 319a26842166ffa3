/*
 * Tests MainActivity's screen without running the DNS service: the account label and icons, the
 * message bell, the four link buttons, how saved DNS flags are read back, logout, the notification
 * permission request and clean-up once the screen is destroyed. Saved data is written through
 * UserManagerApp and SharedPreference before open() builds a fresh activity, because the screen
 * reads that data as it is set up. setUp resets PremiumService403's static flags, and a test sets
 * them directly when it needs an active session. Dialogs are found by their title through
 * dialogTitled and pressed with Dialog.click.
 */
package com.bradetro.android

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.bradetro.android.data.model.JwtToken
import com.bradetro.android.data.model.ResponseSettingDto
import com.bradetro.android.services.PremiumService403
import com.bradetro.android.utils.SharedPreference
import com.bradetro.android.utils.UserManagerApp
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val user by lazy { UserManagerApp(app) }
    private val prefs by lazy { SharedPreference(app) }

    @Before
    fun setUp() {
        stubs.AndroidKeyStoreStandIn.install()
        PremiumService403.isActivated = false
        PremiumService403.isPremiumMode = false
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Gives the resource id the ImageView's drawable was loaded from, so tests compare icons by
     * id.
     */
    private fun MainActivity.drawableOf(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * Null when the power icon has no tint list.
     */
    private fun MainActivity.powerTint() = ImageViewCompat.getImageTintList(findViewById(R.id.imgPower))?.defaultColor

    /**
     * links must hold four entries, which fill the fifth to eighth constructor arguments in list
     * order; message fills the ninth. The link test pairs these entries with the buttons in the
     * same order.
     */
    private fun save(message: String?, links: List<String?>) = user.saveSetting(
        ResponseSettingDto(null, null, null, null, links[0], links[1], links[2], links[3], message, null, null))

    @Test
    fun accountStateFollowsTheSavedToken() {
        // The controller is kept so that the same activity can be paused and resumed after a token
        // is saved.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val guest = controller.get()
        assertEquals(app.getString(R.string.account_type_guest), guest.findViewById<TextView>(R.id.accountState).text)
        assertEquals(R.drawable.ic_account, guest.drawableOf(R.id.btnLogout))
        assertEquals(R.drawable.ic_button_deactive, guest.drawableOf(R.id.ellipse1IV))
        user.saveToken(JwtToken("t"))
        // Resuming re-reads the token and updates the account label; the icons are checked on a
        // newly built activity.
        controller.pause().resume()
        assertEquals(app.getString(R.string.account_type_developer), guest.findViewById<TextView>(R.id.accountState).text)
        val member = open()
        assertEquals(R.drawable.ic_logout, member.drawableOf(R.id.btnLogout))
        assertEquals(R.drawable.ic_button, member.drawableOf(R.id.ellipse1IV))
    }

    @Test
    fun bellShowsTheSavedMessageOrSaysThereIsNone() {
        // With no message the badge is hidden and the bell dialog shows message_not_found; either
        // way the dialog has no negative button.
        for (message in listOf(null, "hello")) {
            save(message, listOf(null, null, null, null))
            val main = open()
            assertEquals(if (message == null) View.GONE else View.VISIBLE, main.findViewById<View>(R.id.imgBadge).visibility)
            main.click(R.id.btnNotify)
            val dialog = dialogTitled(app.getString(R.string.message))
            assertEquals(message ?: app.getString(R.string.message_not_found), dialog.text(R.id.dialogMessage))
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.negative).visibility)
        }
    }

    @Test
    fun linksOpenTheirSavedPagesOrSayThereIsNone() {
        val buttons = listOf(R.id.btnWebsiteLink, R.id.btnBaleLink, R.id.btnSupportLink, R.id.btnVirastiLink)
        var main = open()
        // With nothing saved, each of the four buttons shows link_not_found and starts no
        // activity, so four toasts are counted.
        buttons.forEach { main.click(it) }
        assertEquals(4, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.link_not_found), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        val links = listOf("https://w.example", "https://b.example", "https://s.example", "https://v.example")
        save(null, links)
        main = open()
        for ((button, link) in buttons.zip(links)) {
            main.click(button)
            val next = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, next.action)
            assertEquals(Uri.parse(link), next.data)
        }
    }

    @Test
    fun savedOnStateCountsOnlyWhileTheServiceIsActive() {
        // Both flags say a premium session was on, but the service is not active, so opening the
        // screen clears lastStatusDNS and draws the idle colours.
        prefs.setBoolean("lastStatusDNS", true)
        prefs.setBoolean("lastPrimaryModeDNS", true)
        val idle = open()
        assertFalse(prefs.getBoolean("lastStatusDNS"))
        assertEquals(ContextCompat.getColor(app, R.color.white), idle.findViewById<MaterialButton>(R.id.freeDnsBT).backgroundTintList!!.defaultColor)
        assertEquals(ContextCompat.getColor(app, R.color.primary), idle.powerTint())

        // With the service marked active and in premium mode, the saved status is kept and the
        // power icon takes the premium colour.
        PremiumService403.isActivated = true
        PremiumService403.isPremiumMode = true
        prefs.setBoolean("lastStatusDNS", true)
        val connected = open()
        assertTrue(prefs.getBoolean("lastStatusDNS"))
        assertEquals(ContextCompat.getColor(app, R.color.premium_dns_connected), connected.powerTint())
    }

    @Test
    fun logoutAsksThenClearsTheSavedDataAndReturnsToSplash() {
        // Without a token, logout goes straight to LoginActivity with no dialog.
        open().click(R.id.btnLogout)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        user.saveToken(JwtToken("t"))
        user.saveAsGuest()
        save("hello", listOf("https://w.example", null, null, null))
        val main = open()
        // Negative is pressed first and must change nothing; positive then clears the token, guest
        // flag and message, stops DNS, opens SplashActivity and finishes the screen.
        for (button in listOf(R.id.negative, R.id.positive)) {
            main.click(R.id.btnLogout)
            val dialog = dialogTitled(app.getString(R.string.logout))
            assertEquals(app.getString(R.string.logout_message), dialog.text(R.id.dialogMessage))
            assertEquals(app.getString(R.string.cancel1), dialog.text(R.id.negative))
            dialog.click(button)
            if (button == R.id.negative) {
                assertTrue(user.isLogin())
                assertNull(shadowOf(app).nextStartedActivity)
            }
        }
        // After logout the message reads back as an empty string, not null.
        assertEquals(listOf(false, false, ""), listOf(user.isLogin(), user.isGuest(), user.getMessage()))
        assertEquals(PremiumService403.ACTION_DEACTIVATE_DNS, shadowOf(app).nextStartedService.action)
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun notificationPermissionIsAskedForAndARefusalExplained() {
        // With the permission granted in setUp, nothing is requested; once it is denied, a new
        // screen requests it, and a refused result shows a toast.
        assertNull(shadowOf(open()).lastRequestedPermission)
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = open()
        val request = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.notification_permission_msg), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aClosedScreenStopsFollowingTheDnsStateAndPulsing() {
        user.saveToken(JwtToken("t"))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val closed = controller.get()
        // Premium asks for VPN consent and starts the pulse; the screen is closed meanwhile.
        closed.click(R.id.premiumDnsBT)
        // The screen is destroyed before DNS is started through App, so the later state change
        // must not reach it.
        controller.pause().stop().destroy()
        App.activateDnsService(app, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(ContextCompat.getColor(app, R.color.white), closed.findViewById<MaterialButton>(R.id.freeDnsBT).backgroundTintList!!.defaultColor)
        // No task left on the main looper shows that the pulse stopped when the screen was
        // destroyed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
