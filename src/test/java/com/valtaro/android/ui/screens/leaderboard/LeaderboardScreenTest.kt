/*
 * Tests LeaderboardScreen for server "alpha" with a SteamAvatarResolver and a two-board overview
 * fixture. open() composes the screen and returns its view model, so a test can read the avatar
 * map from ui state directly. Opening a category fetches its full rows, except where the test
 * shows the overview data is used instead. A failed category request falls back to the overview's
 * top list, and a failed overview offers RETRY.
 */
package com.valtaro.android.ui.screens.leaderboard

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import com.valtaro.android.network.SteamAvatarResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LeaderboardScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * zombieKills shows one top row out of 7 ranked; level has one ranked player, who is also the
     * caller.
     */
    private val overview = """{"boards": {
        "zombieKills": {"top": [{"rank": 1, "platformId": "p1", "name": "Ana", "display": "120"}], "totalRanked": 7},
        "level": {"top": [{"rank": 1, "platformId": "p3", "name": "Cid", "display": "Lv 40"}], "totalRanked": 1, "callerRank": 1}}}"""

    /**
     * onViewPlayer defaults to null, so most tests give the screen no player callback.
     */
    private fun open(onViewPlayer: ((String) -> Unit)? = null): LeaderboardViewModel {
        val vm = LeaderboardViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        compose.setContent { LeaderboardScreen("alpha", {}, onViewPlayer, vm) }
        return vm
    }

    private fun waitFor(text: String) = compose.settle {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun overviewOpensOneCategoryWhoseRowsResolveAvatarsAndOpenThePlayer() {
        backend.server.answer("GET /s/alpha/api/leaderboard", overview)
        backend.server.answer("GET /s/alpha/api/leaderboard/zombieKills", """{"count": 7, "rows": [{"rank": 2, "platformId": "p2", "name": "Bob", "display": "90"}]}""")
        backend.server.answer("GET /s/alpha/api/players/p2/public-profile", """{"platformId": "p2", "avatarUrl": "https://img.example/bob.png"}""")
        var opened: String? = null
        val vm = open { opened = it }
        // The overview row is shown as "#rank name — display", e.g. "#1 Ana — 120".
        waitFor("#1 Ana — 120")
        compose.onNodeWithText("Zombie kills").performClick()
        waitFor("Bob")
        // A category request asks for up to 500 rows.
        assertEquals("limit=500", backend.server.lastRequest("GET", "/s/alpha/api/leaderboard/zombieKills")!!.query)
        // One row came back against a count of 7, giving "Showing 1 of 7 ranked players".
        compose.onNodeWithText("Showing 1 of 7 ranked players").assertExists()
        // Avatars arrive later through the player's public profile, so the test waits for the map
        // entry before checking the URL.
        compose.settle { vm.ui.value.avatarUrls.containsKey("p2") }
        assertEquals("https://img.example/bob.png", vm.ui.value.avatarUrls["p2"])
        // Tapping a row hands its platformId to onViewPlayer.
        compose.onNodeWithText("Bob").performClick()
        assertEquals("p2", opened)
        // "All boards" returns to the overview, where the category names are listed again.
        compose.onNodeWithContentDescription("All boards").performClick()
        waitFor("Zombie kills")
    }

    @Test
    fun levelReusesTheOverviewAndAFailedCategoryFallsBackToItsSnapshot() {
        backend.server.answer("GET /s/alpha/api/leaderboard", overview)
        backend.server.answer("GET /s/alpha/api/leaderboard/zombieKills", """{"error": "down"}""", status = 500)
        open()
        waitFor("Level")
        compose.onNodeWithText("Level").performClick()
        waitFor("Cid")
        // The Level board is shown from the overview's data; no request to its own path is made.
        assertTrue(backend.server.requestsTo("GET", "/s/alpha/api/leaderboard/level").isEmpty())
        compose.onNodeWithContentDescription("All boards").performClick()
        waitFor("Zombie kills")
        compose.onNodeWithText("Zombie kills").performClick()
        // After the 500 the screen falls back to the overview's top list, labelled "Top 1
        // snapshot".
        waitFor("Top 1 snapshot")
        compose.onNodeWithText("Ana").assertExists()
    }

    @Test
    fun failedOverviewShowsTheErrorAndRetries() {
        backend.server.answer("GET /s/alpha/api/leaderboard", """{"error": "down"}""", status = 503)
        open()
        // A 503 on the overview shows the error with an upper-case RETRY.
        waitFor("RETRY")
        // The answer is replaced before Retry, so the second fetch succeeds.
        backend.server.answer("GET /s/alpha/api/leaderboard", overview)
        compose.onNodeWithText("RETRY").performClick()
        waitFor("#1 Ana — 120")
    }
}
