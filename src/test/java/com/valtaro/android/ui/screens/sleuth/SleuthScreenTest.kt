/*
 * Drives the sleuth screen under Robolectric, with canned backend answers for server "alpha". The
 * tests cover the tracked-player list and its search filter, the load-all action together with the
 * map metadata and warning, and the error state when the player fetch fails. Each test builds its
 * own view model from the backend API through the generated factory and composes the screen. It
 * then waits on visible text or on `uiState` before asserting.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.ui.test.hasText
import com.valtaro.android.settle
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SleuthScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * The substring match lets a name count even when it sits inside a longer label. The wait ends
     * once at least one node carries the text.
     */
    private fun waitFor(text: String) =
        compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun listsTrackedPlayersAndFilters() {
        backend.server.answer("GET /s/alpha/api/sleuth/players",
            """{"players":[{"platformId":"Steam_1","name":"Alice","color":"#ff0000"},{"platformId":"Steam_2","name":"Bob","color":"#00ff00"}]}""")
        backend.server.answer("GET /s/alpha/api/sleuth/all-players", """{"players":[]}""")
        val vm = SleuthViewModel_Factory.newInstance(backend.api)
        compose.setContent { SleuthScreen(serverSlug = "alpha", model = vm) }
        waitFor("Alice")
        compose.onNodeWithText("Bob").assertExists()
        // Typing "ali" must hide Bob, whose name does not contain it, while Alice, with a capital
        // A, stays visible. So the test expects the filter to ignore case.
        compose.onNodeWithText("Search players").performTextInput("ali")
        compose.settle { compose.onAllNodes(hasText("Bob")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Alice").assertExists()
    }

    @Test fun loadsAllKnownPlayersAndTheBaseMap() {
        backend.server.answer("GET /s/alpha/api/sleuth/players", """{"players":[]}""")
        backend.server.answer("GET /s/alpha/api/sleuth/all-players", """{"players":[{"platformId":"Steam_3","name":"Carl"}]}""")
        backend.server.answer("GET /s/alpha/api/map/meta", """{"worldName":"Navezgane","worldMinX":-256,"worldMinZ":-256,"worldMaxX":256,"worldMaxZ":256}""")
        val vm = SleuthViewModel_Factory.newInstance(backend.api)
        compose.setContent { SleuthScreen(serverSlug = "alpha", model = vm) }
        // With an empty tracked list this empty-tracks text shows. Its appearance signals that the
        // first load has finished.
        waitFor("No position tracks in the last 24 hours")
        compose.onNodeWithText("LOAD ALL PLAYERS").performClick()
        waitFor("Carl")
        // Players that come from the all-players answer are expected to carry a "KNOWN" label.
        compose.onNodeWithText("KNOWN").assertExists()
        // The metadata is read from view-model state rather than from the UI, because the map
        // itself is not checked as text.
        compose.settle { vm.uiState.value.mapMeta?.worldName == "Navezgane" }
        // The base image is missing on the stand-in: the metadata stays and a notice replaces it.
        assertEquals("Base map unavailable; replay will use the forensic track canvas.", vm.uiState.value.mapWarning)
        // The request made for the base image must have used the exact `.png` path under the
        // server slug.
        assertEquals("/s/alpha/api/map/base.png", backend.server.lastRequest("GET", "/s/alpha/api/map/base")!!.path)
    }

    @Test fun serverErrorShowsErrorState() {
        // A 500 status with a JSON error body; the screen must turn it into `uiState.error`.
        backend.server.answer("GET /s/alpha/api/sleuth/players", """{"error":"boom"}""", 500)
        val vm = SleuthViewModel_Factory.newInstance(backend.api)
        compose.setContent { SleuthScreen(serverSlug = "alpha", model = vm) }
        compose.settle { vm.uiState.value.error != null }
        // The same error string must be on screen. It is matched as a substring in case the screen
        // wraps it in more text.
        compose.onNodeWithText(vm.uiState.value.error!!, substring = true).assertExists()
    }
}
