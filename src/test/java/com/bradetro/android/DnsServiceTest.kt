/*
 * Drives MainActivity's two DNS buttons under Robolectric and checks how PremiumService403
 * responds: the intents it receives, its foreground notification, the VPN interface recorded by
 * ShadowVpnServiceBuilder, the saved status flags and the button colours. Robolectric only records
 * startService calls, so each test clicks and then calls deliver(), which replays the queued
 * intents into one ServiceController. setUp resets the static flags on PremiumService403 and the
 * recorded interface so that one test's session cannot leak into the next, and tearDown destroys
 * any instance left running. awaitInterface then polls until the interface exists and both
 * preference flags have been written.
 */
package com.bradetro.android

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.bradetro.android.data.model.JwtToken
import com.bradetro.android.data.model.ResponseSettingDto
import com.bradetro.android.services.PremiumService403
import com.bradetro.android.services.StatusBarBroadcastReceiver
import com.bradetro.android.utils.SharedPreference
import com.bradetro.android.utils.UserManagerApp
import com.google.android.material.button.MaterialButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import stubs.ShadowVpnServiceBuilder
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DnsServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs by lazy { SharedPreference(app) }
    /**
     * The one service instance shared by successive deliver() calls; null means none is running,
     * and deliver() sets it back to null after a stop request destroys the instance.
     */
    private var service: ServiceController<PremiumService403>? = null
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        stubs.AndroidKeyStoreStandIn.install()
        // Static flags outlive a test, so each test starts with no active session and free mode.
        PremiumService403.isActivated = false
        PremiumService403.isPremiumMode = false
        ShadowVpnServiceBuilder.established = null
        // Granted up front so that opening the screen does not trigger the notification permission
        // request that MainActivityTest covers.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() {
        // Null when the last deliver() already destroyed the instance, so nothing is torn down
        // twice.
        service?.destroy()
    }

    /**
     * withPair saves a setting whose only non-null field is a two-address list; the free-DNS test
     * later expects exactly this pair on the interface. loggedIn saves a token so the premium
     * button starts the service instead of showing the login dialog.
     */
    private fun open(withPair: Boolean = true, loggedIn: Boolean = false) {
        val user = UserManagerApp(app)
        if (withPair) user.saveSetting(ResponseSettingDto(null, null, null, null, null, null, null, null, null, listOf("192.0.2.1", "192.0.2.2"), null))
        if (loggedIn) user.saveToken(JwtToken("t"))
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The !! fails the test at once if the layout lacks the id, rather than failing later on a
     * null view.
     */
    private fun <T : View> view(id: Int): T = main.findViewById<T>(id)!!

    private fun color(id: Int) = ContextCompat.getColor(app, id)

    /** Delivers the recorded service intents as Android would: one instance; a stop request destroys it. */
    private fun deliver(): List<String?> {
        val actions = mutableListOf<String?>()
        // Drains the recorded starts in order, so a switch shows up as two actions, e.g.
        // ["DEACTIVATE_DNS", "ACTIVATE_DNS"].
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            actions += intent.action
            // An existing controller is reused and create() runs only for the first intent,
            // matching Android's single running instance that receives repeated onStartCommand
            // calls.
            val running = service ?: Robolectric.buildService(PremiumService403::class.java, intent).create()
            service = running
            running.withIntent(intent).startCommand(0, 1)
            // A deactivate counts as a full stop only when a stopService call was also recorded;
            // that call is consumed here so a later loop pass cannot match it again.
            if (intent.action == PremiumService403.ACTION_DEACTIVATE_DNS && shadowOf(app).nextStoppedService != null) {
                running.destroy()
                service = null
            }
        }
        // Runs the UI updates the service posted to the main thread, such as the button tint,
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return actions
    }

    /**
     * The interface is set up off the main thread, so this polls. With premium = false it also
     * requires lastPrimaryModeDNS to be false, which separates the free session from a premium
     * one.
     */
    private fun awaitInterface(premium: Boolean) =
        idleUntil { ShadowVpnServiceBuilder.established != null && prefs.getBoolean("lastStatusDNS") && prefs.getBoolean("lastPrimaryModeDNS") == premium }

    /**
     * "android.title" is the key Notification uses to store the title in its extras.
     */
    private fun notificationTitle() = shadowOf(service!!.get()).lastForegroundNotification.extras.getString("android.title")

    @Test
    fun freeDnsAfterConsentRunsWithTheSavedPairAndTurnsOff() {
        open()
        view<View>(R.id.freeDnsBT).performClick()
        // The prepare result is left unset here, so the press asks for VPN consent first;
        // RESULT_OK is what lets the service start.
        val consent = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null)
        assertEquals(listOf("ACTIVATE_DNS"), deliver())
        assertEquals(app.getString(R.string.notice_activated_free_dns), notificationTitle())
        awaitInterface(premium = false)
        assertEquals(listOf(InetAddress.getByName("192.0.2.1"), InetAddress.getByName("192.0.2.2")), ShadowVpnServiceBuilder.established.dnsServers)
        assertEquals(color(R.color.dns_connected), view<MaterialButton>(R.id.freeDnsBT).backgroundTintList!!.defaultColor)

        view<View>(R.id.freeDnsBT).performClick()
        assertEquals(listOf("DEACTIVATE_DNS"), deliver())
        // Null proves deliver() saw a stop request together with the deactivate intent and
        // destroyed the instance.
        assertNull(service)
        assertFalse(PremiumService403.isActivated)
        assertFalse(prefs.getBoolean("lastStatusDNS"))
        assertEquals(0, shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.size)
        assertEquals(color(R.color.white), view<MaterialButton>(R.id.freeDnsBT).backgroundTintList!!.defaultColor)
    }

    @Test
    fun freeDnsNeedsThePairAndConsent() {
        // Without the saved pair the press only shows a toast and never asks for consent. The
        // second open() saves the pair, and a cancelled consent then shows a different toast and
        // starts nothing.
        open(withPair = false)
        view<View>(R.id.freeDnsBT).performClick()
        assertEquals(app.getString(R.string.dns_config_msg), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivityForResult)

        open()
        view<View>(R.id.freeDnsBT).performClick()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(app.getString(R.string.vpn_permission_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), deliver())
    }

    @Test
    fun premiumDnsRunsWithItsOwnPairAndAPressTurnsItOff() {
        // A null prepare result means consent is already held, so the press goes straight to the
        // service.
        ShadowVpnService.setPrepareResult(null)
        open(loggedIn = true)
        view<View>(R.id.premiumDnsBT).performClick()
        assertEquals(listOf("ACTIVATE_DNS"), deliver())
        val power = view<ImageView>(R.id.imgPower)
        // Right after the start the power icon is not yet in the connected colour; it changes only
        // after the main looper's clock moves on two seconds.
        assertNotEquals(color(R.color.premium_dns_connected), ImageViewCompat.getImageTintList(power)?.defaultColor)
        assertEquals(app.getString(R.string.notice_activated_dns), notificationTitle())
        awaitInterface(premium = true)
        // The premium session uses this fixed pair, not the one saved by open().
        assertEquals(listOf(InetAddress.getByName("10.202.10.100"), InetAddress.getByName("10.202.10.200")), ShadowVpnServiceBuilder.established.dnsServers)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(color(R.color.premium_dns_connected), ImageViewCompat.getImageTintList(power)!!.defaultColor)

        view<View>(R.id.premiumDnsBT).performClick()
        assertEquals(listOf("DEACTIVATE_DNS"), deliver())
        assertFalse(PremiumService403.isActivated)
    }

    @Test
    fun premiumPressedDuringFreeDnsSwitchesToPremium() {
        ShadowVpnService.setPrepareResult(null)
        open(loggedIn = true)
        view<View>(R.id.freeDnsBT).performClick()
        deliver()
        awaitInterface(premium = false)
        // Cleared so that awaitInterface waits for the premium interface rather than accepting the
        // free one still recorded.
        ShadowVpnServiceBuilder.established = null
        view<View>(R.id.premiumDnsBT).performClick()
        assertEquals(listOf("DEACTIVATE_DNS", "ACTIVATE_DNS"), deliver())
        awaitInterface(premium = true)
        // The stopped free worker ends within a second; the premium session must outlive it.
        Thread.sleep(1500)
        assertTrue(PremiumService403.isActivated)
        assertTrue(prefs.getBoolean("lastStatusDNS"))
        // Exactly one notification proves that the switch replaced the free notification instead
        // of adding a second one.
        assertEquals(1, shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun guestPressingPremiumIsAskedToLogIn() {
        open()
        view<View>(R.id.premiumDnsBT).performClick()
        val dialog = dialogTitled(app.getString(R.string.message))
        assertEquals(app.getString(R.string.request_register), dialog.text(R.id.dialogMessage))
        // The negative button of the login prompt opens LoginActivity, and nothing reaches the
        // service.
        dialog.click(R.id.negative)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(emptyList<String>(), deliver())
    }

    @Test
    fun notificationStopsDnsAndOpensMain() {
        ShadowVpnService.setPrepareResult(null)
        open()
        view<View>(R.id.freeDnsBT).performClick()
        deliver()
        val notification = shadowOf(service!!.get()).lastForegroundNotification
        // The first action on the foreground notification is the stop button; sending its
        // PendingIntent and idling runs the receiver, which then queues DEACTIVATE_DNS for
        // deliver().
        notification.actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("DEACTIVATE_DNS"), deliver())
        assertFalse(PremiumService403.isActivated)

        // Both the notification body and the settings broadcast on StatusBarBroadcastReceiver open
        // MainActivity.
        notification.contentIntent.send()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        app.sendBroadcast(Intent(app, StatusBarBroadcastReceiver::class.java).setAction(StatusBarBroadcastReceiver.STATUS_BAR_BTN_SETTINGS_CLICK_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun revokedDnsLeavesTheForegroundAndStopsTheService() {
        ShadowVpnService.setPrepareResult(null)
        open()
        view<View>(R.id.freeDnsBT).performClick()
        deliver()
        awaitInterface(premium = false)
        // Called directly, as the system would call it on revocation; the service must leave the
        // foreground and stop itself.
        service!!.get().onRevoke()
        assertTrue(shadowOf(service!!.get()).isForegroundStopped)
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun aStickyRestartWithNoIntentDoesNotCrash() {
        // Built without an intent, then onStartCommand is called on the Service type with a null
        // intent and START_FLAG_RETRY, as in a system restart; this must not activate DNS.
        service = Robolectric.buildService(PremiumService403::class.java).create()
        (service!!.get() as Service).onStartCommand(null, Service.START_FLAG_RETRY, 1)
        assertFalse(PremiumService403.isActivated)
    }
}
