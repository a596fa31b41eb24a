package com.valtaro.android.network

import com.valtaro.android.TestBackend
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule val backend = TestBackend(token = "saved-token")

    @Test
    fun requestCarriesTheSavedSessionToken() = runBlocking {
        backend.server.answer("GET /api/me", """{"signedIn": true, "displayName": "Ana"}""")
        backend.api.getMe()
        assertEquals("Bearer saved-token", backend.server.lastRequest("GET", "/api/me")!!.header("Authorization"))
    }

    @Test
    fun answerWithMissingKeysDecodesThroughDefaults() = runBlocking {
        // signedIn and steamId are left out, so the asserts below expect their defaults, false and
        // an empty string; unknownKey must be ignored rather than fail the decode.
        backend.server.answer("GET /api/me", """{"displayName": "Ana", "unknownKey": 1, "avatarUrl": null}""")
        val me = backend.api.getMe()
        assertEquals("Ana", me.displayName)
        assertFalse(me.signedIn)
        assertEquals("", me.steamId)
        assertNull(me.avatarUrl)
    }

    @Test
    fun unauthorizedAnswerEmitsAuthEvent() = runBlocking {
        backend.server.answer("GET /api/me", """{"error": "expired"}""", status = 401)
        // The collector starts and gets a turn through yield before the call, so it is already
        // waiting on authEvents when the 401 comes back.
        val event = async { withTimeout(5_000) { backend.interceptor.authEvents.first() } }
        yield()
        val failure = runCatching { backend.api.getMe() }.exceptionOrNull()
        assertTrue(failure is HttpException && failure.code() == 401)
        assertEquals(AuthEvent.Unauthorized, event.await())
    }
}
