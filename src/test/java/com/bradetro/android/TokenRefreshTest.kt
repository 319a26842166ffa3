/*
 * Checks that when AuthRepository.getSetting is answered with 401, it posts the stored token to
 * refresh-token, retries with the new bearer token and saves that token, and that a refused
 * refresh hands the 401 back unchanged. setUp points ClientConfigs at a MockWebServer, saves token
 * "old" and queues the 401 first; each test then queues later responses in the order they are
 * served.
 */
package com.bradetro.android

import com.bradetro.android.data.model.JwtToken
import com.bradetro.android.data.model.ResultModel
import com.bradetro.android.data.repository.AuthRepository
import com.bradetro.android.remote.ClientConfigs
import com.bradetro.android.utils.UserManagerApp
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Registers the in-memory AndroidKeyStore provider before any token is saved; later tests
        // in the same JVM find it already added.
        stubs.AndroidKeyStoreStandIn.install()
        ClientConfigs.ServerURL = server.url("/api/").toString()
        UserManagerApp(app).saveToken(JwtToken("old"))
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"statusCode":401,"isSuccess":false,"message":"expired"}"""))
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * last() waits for the flow to complete and keeps only its final emission.
     */
    private fun getSetting() = runBlocking { AuthRepository(app).getSetting().last() }

    @Test
    fun unauthorizedCallIsRetriedWithARefreshedToken() {
        server.enqueue(MockResponse().setBody("""{"statusCode":200,"isSuccess":true,"result":{"token":"new"}}"""))
        server.enqueue(MockResponse().setBody("""{"statusCode":200,"isSuccess":true,"result":{"message":"hi"}}"""))
        val result = getSetting()
        assertEquals("hi", (result as ResultModel.Success).data!!.message)
        // takeRequest returns requests in arrival order: the first call, the refresh, then the
        // retry.
        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        assertEquals("/api/refresh-token", refresh.path)
        assertEquals("""{"token":"old"}""", refresh.body.readUtf8())
        assertEquals("Bearer new", server.takeRequest().getHeader("Authorization"))
        assertEquals("new", UserManagerApp(app).loadToken().token)
    }

    @Test
    fun refusedRefreshLetsTheUnauthorizedErrorThrough() {
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"statusCode":400,"isSuccess":false,"message":"unknown token"}"""))
        val result = getSetting() as ResultModel.Error
        assertEquals("expired", result.error.message)
        assertEquals(401, result.errorCode)
        // Two requests means the first call and the refresh, with no retry.
        assertEquals(2, server.requestCount)
        assertEquals("old", UserManagerApp(app).loadToken().token)
    }
}
