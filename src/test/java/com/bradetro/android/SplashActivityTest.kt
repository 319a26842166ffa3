/*
 * Tests SplashActivity's start-up: it requests /api/setting from a MockWebServer, saves the
 * returned settings through UserManagerApp, then either routes to LoginActivity or MainActivity or
 * shows a DialogApp dialog for an update or an error. answer() enqueues a full settings body in
 * which the two version numbers, the update link and a header delay can be changed; in the tests
 * below, minversion 101 forces an update and currentversion 101 offers one. Each launch() builds a
 * fresh activity that takes the next enqueued response.
 */
package com.bradetro.android

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.bradetro.android.data.model.JwtToken
import com.bradetro.android.remote.ClientConfigs
import com.bradetro.android.remote.exceptions.ServerException
import com.bradetro.android.utils.UserManagerApp
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        stubs.AndroidKeyStoreStandIn.install()
        ClientConfigs.ServerURL = server.url("/api/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * delayMs holds back the response headers, which keeps the request pending for the closing
     * test.
     */
    private fun answer(min: Int = 100, current: Int = 100, updateLink: String = "https://up.example", delayMs: Long = 0) =
        server.enqueue(MockResponse().setHeadersDelay(delayMs, TimeUnit.MILLISECONDS).setBody("""{"statusCode":200,"isSuccess":true,"result":{"minversion":$min,
            "currentversion":$current,"update_link":"$updateLink","website_link":"https://w.example",
            "bale_link":"https://b.example","support_link":"https://s.example","virasti_link":"https://v.example",
            "message":"hello","dns":["192.0.2.1","192.0.2.2"],"split_list":["a.example"]}}"""))

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun newInstallLoadsAndSavesSettingsThenGoesToLogin() {
        answer()
        val splash = launch()
        // The label is the version string, ": ", and the build's version name.
        assertEquals(app.getString(R.string.version) + ": 1.0.0", splash.binding.txtVersion.text.toString())
        idleUntil { splash.isFinishing }
        assertEquals("/api/setting", server.takeRequest().path)
        val user = UserManagerApp(app)
        // Each returned field is read back from storage, so a wrong mapping between a JSON key and
        // a getter fails here.
        assertEquals(
            listOf("192.0.2.1", "192.0.2.2", "hello", "https://w.example", "https://s.example", "https://v.example", "https://b.example"),
            listOf(user.getDns1(), user.getDns2(), user.getMessage(), user.getWebsiteLink(), user.getSupportLink(), user.getVirastiLink(), user.getBaleLink())
        )
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun savedTokenOrGuestGoesToMain() {
        // A saved token and guest status both lead to MainActivity; deleteAccount clears the
        // previous round first.
        for (save in listOf<(UserManagerApp) -> Unit>({ it.saveToken(JwtToken("t")) }, { it.saveAsGuest() })) {
            UserManagerApp(app).deleteAccount()
            save(UserManagerApp(app))
            answer()
            val splash = launch()
            idleUntil { splash.isFinishing }
            assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun forcedUpdateOpensTheUpdateLinkOrTheFallbackSiteOrExits() {
        // Three rounds: a non-empty link opens that link, an empty link opens the fallback site,
        // and null stands for pressing exit, which sends "x" and opens nothing.
        for ((link, opened) in listOf("https://up.example" to "https://up.example", "" to "https://app-site.example", null to null)) {
            answer(min = 101, updateLink = link ?: "x")
            val splash = launch()
            val dialog = dialogTitled(app.getString(R.string.update))
            assertEquals(app.getString(R.string.update_message), dialog.text(R.id.dialogMessage))
            assertEquals(app.getString(R.string.update), dialog.text(R.id.positive))
            assertEquals(app.getString(R.string.exit), dialog.text(R.id.negative))
            // The settings are already saved while the forced-update dialog is still showing.
            assertEquals("192.0.2.1", UserManagerApp(app).getDns1())
            dialog.click(if (opened != null) R.id.positive else R.id.negative)
            assertEquals(true, splash.isFinishing)
            val next = nextStarted()
            if (opened == null) {
                assertNull(next)
            } else {
                assertEquals(Intent.ACTION_VIEW, next!!.action)
                assertEquals(Uri.parse(opened), next.data)
            }
        }
    }

    @Test
    fun optionalUpdateLetsTheUserEnterTheProgram() {
        // Only the current version is higher, so the dialog's negative button reads enter_program
        // and leads on to LoginActivity.
        answer(current = 101)
        val splash = launch()
        val dialog = dialogTitled(app.getString(R.string.update))
        assertEquals(app.getString(R.string.enter_program), dialog.text(R.id.negative))
        dialog.click(R.id.negative)
        assertEquals(true, splash.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun failedOrEmptySettingsAreRequestedAgain() {
        // The 500 response's message is shown in the error dialog. Try again then gets a success
        // with a null result, which triggers a third request that is answered normally.
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"statusCode":500,"isSuccess":false,"message":"down"}"""))
        server.enqueue(MockResponse().setBody("""{"statusCode":200,"isSuccess":true,"result":null}"""))
        answer()
        val splash = launch()
        val dialog = dialogTitled(app.getString(R.string.error_title))
        assertEquals("down", dialog.text(R.id.dialogMessage))
        assertEquals(app.getString(R.string.try_again), dialog.text(R.id.positive))
        dialog.click(R.id.positive)
        // The retry gets a success without data, which asks a third time.
        idleUntil { splash.isFinishing }
        assertEquals(3, server.requestCount)
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun noServerShowsTheErrorAndExitFinishes() {
        // With no server the request fails, and the dialog shows ServerException's default
        // message; exit finishes the screen and opens nothing.
        server.shutdown()
        val splash = launch()
        val dialog = dialogTitled(app.getString(R.string.error_title))
        assertEquals(ServerException().message, dialog.text(R.id.dialogMessage))
        dialog.click(R.id.negative)
        assertEquals(true, splash.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun closingTheSplashWhileLoadingStopsTheRouting() {
        answer(delayMs = 300)
        // The activity is destroyed while the 300 ms delayed response is still pending. The sleep
        // lets the response arrive in real time, and the idle runs anything it posted; no activity
        // may start.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(nextStarted())
    }
}
