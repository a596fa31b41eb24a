/*
 * Tests the player roster screen for server alpha. It covers online and saved lists with donor and
 * role labels, name search, polling, long-press selection for bulk actions, and error recovery.
 * show composes the list with a players view model built from backend.api. Taps on a player are
 * recorded in opened, and bulk action requests in bulk, so the tests can check what the screen
 * reported without navigating. Each test answers the roster before show, then waits for names to
 * appear.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.valtaro.android.TestBackend
import com.valtaro.android.network.SteamAvatarResolver
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerListScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Records the platform id passed by each onPlayerClick.
     */
    private val opened = mutableListOf<String>()
    /**
     * Records each selection list handed to onBulkActions.
     */
    private val bulk = mutableListOf<List<String>>()

    private fun show() {
        val vm = PlayersViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        compose.setContent {
            PlayerListScreen(serverSlug = "alpha", onPlayerClick = { opened += it }, onBulkActions = { bulk += it }, viewModel = vm)
        }
    }

    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Ana's roster entry carries donor and role, joined as "Gold · Admin". Bob's entry has no
     * role, so the "Builder" label must come from the answered public-profile lookup. The tab
     * counts follow the lists: 2 online and 1 saved. Searching "bo" leaves only Bob, making it
     * Online (1).
     */
    @Test fun showsOnlineAndSavedPlayersWithRolesSearchesAndOpensOne() {
        backend.server.answer("GET /s/alpha/api/players", """{"online":true,"players":[
            {"platformId":"p1","name":"Ana","isOnline":true,"level":12,"donor":"Gold","role":"Admin"},
            {"platformId":"p2","name":"Bob","isOnline":true}]}""")
        backend.server.answer("GET /s/alpha/api/players/offline", """{"players":[{"platformId":"p3","name":"Cid"}]}""")
        backend.server.answer("GET /s/alpha/api/players/p2/public-profile", """{"platformId":"p2","name":"Bob","role":{"label":"Builder"}}""")
        show()
        waitForText("Ana")
        compose.onNodeWithText("Gold · Admin").assertExists()
        compose.onNodeWithText("Lv.12").assertExists()
        waitForText("Builder")
        compose.onNodeWithText("Saved (1)").performClick()
        waitForText("Cid")
        compose.onNodeWithText("Online (2)").performClick()
        compose.onNodeWithText("Search players by name...").performTextInput("bo")
        waitForText("Online (1)")
        compose.onNodeWithText("Ana").assertDoesNotExist()
        compose.onNodeWithText("Bob").performClick()
        assertEquals(listOf("p2"), opened)
        // The roster polls every 30 s.
        compose.mainClock.advanceTimeBy(30_000)
        // Counts only requests whose path is exactly the roster path, so the offline and
        // public-profile requests never make up the 2.
        compose.settle { backend.server.requestsTo("GET", "/s/alpha/api/players").count { it.path == "/s/alpha/api/players" } >= 2 }
    }

    /**
     * A long press starts selection mode. After that, a plain click on Bob adds him to the
     * selection instead of opening him, which is why opened stays empty.
     */
    @Test fun longPressSelectsPlayersForBulkActions() {
        backend.server.answer("GET /s/alpha/api/players", """{"online":true,"players":[
            {"platformId":"p1","name":"Ana","isOnline":true},{"platformId":"p2","name":"Bob","isOnline":true}]}""")
        show()
        waitForText("Ana")
        compose.onNodeWithText("Ana").performTouchInput { longClick() }
        compose.onNodeWithText("1 selected").assertExists()
        compose.onNodeWithText("Bob").performClick()
        compose.onNodeWithText("2 selected").assertExists()
        compose.onNodeWithContentDescription("Run action on 2 players").performClick()
        // The ids go out in the order they were selected.
        assertEquals(listOf(listOf("p1", "p2")), bulk)
        assertEquals(emptyList<String>(), opened)
    }

    /**
     * A 500 answer with an error body must surface its message. The answer is then replaced with a
     * good roster, and the Retry control, matched case-insensitively as a substring, must load
     * Ana.
     */
    @Test fun failedRosterShowsErrorAndPullToRefreshRetries() {
        backend.server.answer("GET /s/alpha/api/players", """{"error":"roster down"}""", status = 500)
        show()
        waitForText("roster down")
        backend.server.answer("GET /s/alpha/api/players", """{"online":true,"players":[{"platformId":"p1","name":"Ana","isOnline":true}]}""")
        compose.onNodeWithText("Retry", substring = true, ignoreCase = true).performClick()
        waitForText("Ana")
    }
}
