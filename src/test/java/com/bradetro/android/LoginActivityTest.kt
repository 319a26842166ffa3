/*
 * Tests LoginActivity against a MockWebServer whose /api/ path replaces ClientConfigs.ServerURL.
 * submit() fills both fields and presses login, and each test then checks the request that was
 * sent, the saved token, the toast and the next activity. Enqueued responses are served in order,
 * one per request, which lets a single test go through a refusal and then an empty success. The
 * guest test uses only looper time and makes no request.
 */
package com.bradetro.android

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.bradetro.android.remote.ClientConfigs
import com.bradetro.android.utils.UserManagerApp
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        stubs.AndroidKeyStoreStandIn.install()
        // Points API calls at this test's mock server; it is set before the activity is built.
        ClientConfigs.ServerURL = server.url("/api/").toString()
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun submit(username: String, password: String) {
        login.binding.usernameET.setText(username)
        login.binding.passwordET.setText(password)
        login.binding.btnLogin.performClick()
    }

    /**
     * Visibility of the progress view inside the loading frame; VISIBLE while a request or the
     * guest delay is running.
     */
    private fun loading() = login.binding.frameLoading.progress.visibility

    @Test
    fun loginSavesTheTokenAndOpensMain() {
        // The 300 ms body delay keeps the request in flight long enough for the spinner to be seen
        // as VISIBLE before the activity finishes.
        server.enqueue(MockResponse().setBody("""{"statusCode":200,"isSuccess":true,"result":{"token":"tok"}}""")
            .setBodyDelay(300, TimeUnit.MILLISECONDS))
        submit("user@example.com", "pw")
        idleUntil { loading() == View.VISIBLE }
        idleUntil { login.isFinishing }
        val request = server.takeRequest()
        assertEquals("/api/login", request.path)
        // The exact JSON keys come from RequestLoginDto's field names.
        assertEquals("""{"email":"user@example.com","password":"pw"}""", request.body.readUtf8())
        assertEquals("tok", UserManagerApp(app).loadToken().token)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Compared as a whole, so the intent must carry FLAG_ACTIVITY_CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.flags)
        assertEquals(View.GONE, loading())
    }

    @Test
    fun blankFieldsSendNothing() {
        // A username of only a space counts as blank, so the check shows a toast and the server
        // receives no request.
        submit(" ", "pw")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.enter_username_password), ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.requestCount)
    }

    @Test
    fun refusalOrMissingTokenShowsAnErrorAndStays() {
        // The 400 response's message is shown as it is; the following success with a null result
        // shows the generic server_error text. The loop submits once per response and waits for
        // each toast in turn.
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"statusCode":400,"isSuccess":false,"message":"wrong pair"}"""))
        server.enqueue(MockResponse().setBody("""{"statusCode":200,"isSuccess":true,"result":null}"""))
        for (shown in listOf("wrong pair", app.getString(R.string.server_error))) {
            submit("user@example.com", "pw")
            idleUntil { ShadowToast.getTextOfLatestToast() == shown }
        }
        assertFalse(login.isFinishing)
        // Neither failure may save a login or close the screen.
        assertFalse(UserManagerApp(app).isLogin())
    }

    @Test
    fun guestWaitsOneSecondThenOpensMain() {
        login.binding.btnLoginGuest.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, loading())
        // Guest status is not yet saved when the spinner appears; it is written only after one
        // second of looper time, together with hiding the spinner and opening MainActivity.
        assertFalse(UserManagerApp(app).isGuest())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(UserManagerApp(app).isGuest())
        assertEquals(View.GONE, loading())
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun signUpAndForgotPasswordOpenTheirPages() {
        // Each button starts an ACTION_VIEW intent for its own page.
        for ((button, page) in listOf(login.binding.signUpBT to "https://signup-portal.example/register",
                login.binding.forgetBT to "https://signup-portal.example/forgot-password")) {
            button.performClick()
            val next = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, next.action)
            assertEquals(Uri.parse(page), next.data)
        }
    }
}
