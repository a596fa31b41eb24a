/*
 * Robolectric Compose tests for LoginScreen, wired with the same callbacks the real destination
 * uses. Each sign-in button should start an activity whose URI is the provider's login path under
 * the test backend's base URL. A token arriving through the token parameter should fire
 * onLoginSuccess once. The token is held in a mutableStateOf field, so setting it recomposes the
 * screen, and landed counts the onLoginSuccess calls.
 */
package com.valtaro.android.ui.screens.login

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.valtaro.android.TestBackend
import com.valtaro.android.auth.ChromeCustomTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @get:Rule val backend = TestBackend(token = null)
    @get:Rule val compose = createComposeRule()

    // Lets the main looper and the network thread take turns; compose.waitUntil alone did not let the
    // ViewModel's round trip finish here.
    private fun waitFor(condition: () -> Boolean) {
        // Polls up to 100 times with 50 ms sleeps, so about five seconds at most, draining Compose
        // between polls. If the condition never holds, the final assertTrue fails the test.
        repeat(100) { if (condition()) return; compose.waitForIdle(); Thread.sleep(50) }
        assertTrue(condition())
    }

    /**
     * Passed as LoginScreen's token argument; writing it from the test recomposes the screen with
     * that token.
     */
    private val token = mutableStateOf<String?>(null)
    private var landed = 0

    // Wired as LoginDestination wires it.
    private fun show() = compose.setContent {
        val context = LocalContext.current
        LoginScreen(
            onDiscordClick = { ChromeCustomTabs.launchDiscordAuth(context) },
            onSteamClick = { ChromeCustomTabs.launchSteamAuth(context) },
            onLoginSuccess = { landed++ },
            token = token.value,
        )
    }

    /**
     * Takes the next activity Intent recorded by Robolectric's shadow Application and consumes it,
     * so each call returns the URI of a different launch, or null if none was started.
     */
    private fun nextUrl(): String? =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity?.data?.toString()

    @Test fun signInButtonsOpenTheProviderPageUnderTheBaseUrl() {
        show()
        compose.onNodeWithText("Sign in with Discord").performClick()
        assertEquals("${backend.server.url}auth/discord/login?mobile=true", nextUrl())
        compose.onNodeWithText("Sign in with Steam").performClick()
        assertEquals("${backend.server.url}auth/steam/login?mobile=true", nextUrl())
        // Opening a provider page must not count as a login.
        assertEquals(0, landed)
    }

    @Test fun returnedTokenLandsOnHub() {
        show()
        compose.waitForIdle()
        assertEquals(0, landed)
        // runOnIdle changes the state on the UI thread only after the first composition has
        // settled, so the screen sees a token that was not there at start.
        compose.runOnIdle { token.value = "fresh-token" }
        waitFor { landed == 1 }
    }
}
