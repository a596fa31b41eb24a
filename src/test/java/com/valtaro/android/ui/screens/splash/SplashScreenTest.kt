/*
 * Checks where the splash screen navigates: "hub" with the saved session, "login" after the
 * session is cleared, and "hub" after a crash notice is dismissed. Each test composes
 * `SplashScreen` with `onNavigate` writing into `route`. It then waits up to five seconds for a
 * value. The crash test writes `last_crash.txt` into the app's files directory before composing.
 * It checks that the file blocks navigation until the dismiss button deletes it.
 */
package com.valtaro.android.ui.screens.splash

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import com.valtaro.android.TestBackend
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Stays null until `onNavigate` fires; the tests poll it and compare the route name.
     */
    private var route: String? = null

    private fun show() {
        val vm = SplashViewModel(backend.session)
        compose.setContent { SplashScreen(tag = null, onNavigate = { route = it }, viewModel = vm) }
    }

    @Test fun savedSessionGoesToHub() {
        // No `clearSession` call here, so the session as the backend rule provides it must lead to
        // "hub".
        show()
        compose.waitUntil(5_000) { route != null }
        assertEquals("hub", route)
    }

    @Test fun noSessionGoesToLogin() {
        backend.session.clearSession()
        show()
        compose.waitUntil(5_000) { route != null }
        assertEquals("login", route)
    }

    @Test fun showsLastCrashUntilDismissed() {
        // Written before `show`, so the view model finds the file when the screen starts.
        val crash = File(ApplicationProvider.getApplicationContext<Application>().filesDir, "last_crash.txt")
        crash.writeText("java.lang.IllegalStateException: boom")
        show()
        compose.onNodeWithText("SHELTER BREACHED").assertExists()
        compose.onNodeWithText("java.lang.IllegalStateException: boom").assertExists()
        // After three seconds of main-clock time the route is still null, so the crash notice
        // holds navigation at least that long.
        compose.mainClock.advanceTimeBy(3_000)
        assertNull(route)
        compose.onNodeWithText("DISMISS & CONTINUE").performClick()
        // Checked right after the click, before any wait, so the dismiss must delete the file at
        // once.
        assertFalse(crash.exists())
        compose.waitUntil(5_000) { route != null }
        assertEquals("hub", route)
    }
}
