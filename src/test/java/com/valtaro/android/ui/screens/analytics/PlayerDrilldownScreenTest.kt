/*
 * Compose UI tests for one player's drilldown screen (player p1 on server "alpha") run under
 * Robolectric with scripted answers for the detail and ping routes. The tests check how durations,
 * money, ping and timestamps are formatted and how the FAVORITES, ACTIVITY and PING tabs switch
 * content. They also cover a failed load followed by a retry, and the ping tab falling back to the
 * detail's sparkline when the ping history is empty. show() composes the screen without
 * registering anything, so every test answers the detail route first.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtaro.android.TestBackend
import com.valtaro.android.network.SteamAvatarResolver
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class PlayerDrilldownScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Method-and-path key for the detail route, used both to register answers and to count
     * requests.
     */
    private val detail = "GET /s/alpha/api/analytics/players/p1/detail"

    private fun show() {
        val vm = PlayerDrilldownViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        compose.setContent { PlayerDrilldownScreen(serverSlug = "alpha", platformId = "p1", viewModel = vm) }
    }

    private fun waitFor(text: String) =
        compose.settle { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * 1530 lifetime minutes becomes "1d 1h 30m" (1440 + 60 + 30), 90 minutes becomes "1h 30m" and
     * 123456 cents becomes "$1,234.56". firstSeenUtc is shown as year-month-day hour:minute.
     */
    @Test fun showsOnePlayersOverviewFavoritesActivityAndPing() {
        backend.server.answer(detail, """{"platformId":"p1","name":"Ana","days":30,"lifetimePlaytimeMinutes":1530,"playtimeMinutes":90,
            "totalSpentLifetimeCents":123456,"avgPing":48,"maxPing":120,"sessions":4,"firstSeenUtc":"2026-11-01T08:00:00Z",
            "favoriteItems":[{"itemName":"Medkit","qty":3,"buys":2,"coins":300}],
            "recentActivity":[{"whenUtc":"2026-12-01T10:00:00Z","action":"joined","detail":"via steam","city":"Oslo","country":"Norway"}],
            "pingSparkline":[{"ping":60,"atUtc":"2026-11-30T10:00:00Z"}],"pingSource":"sparkline"}""")
        backend.server.answer("GET /s/alpha/api/analytics/players/p1/ping", """{"days":7,"pingSource":"agent","samples":[{"ping":42,"atUtc":"2026-12-01T10:00:00Z"}]}""")
        show()
        waitFor("1d 1h 30m")
        listOf("1h 30m", "$1,234.56", "48 ms", "120 ms", "2026-11-01 08:00", "Oslo, Norway", "via steam").forEach {
            compose.onNodeWithText(it).assertExists()
        }
        // The detail request carries no query string, so no day range is sent for it.
        assertEquals(null, backend.server.lastRequest("GET", "/s/alpha/api/analytics/players/p1/detail")!!.query)

        compose.onNodeWithText("FAVORITES").performClick()
        compose.onNodeWithText("Medkit").assertExists()
        compose.onNodeWithText("3 units · 2 buys").assertExists()

        // The activity tab shows the action and a line of the player name plus "city, country";
        // detail and location come from the same entry.
        compose.onNodeWithText("ACTIVITY").performClick()
        compose.onNodeWithText("joined").assertExists()
        compose.onNodeWithText("Ana · Oslo, Norway").assertExists()

        // Opening PING fetches the ping history. The history's 42 ms sample must show and the
        // detail's 60 ms sparkline must not, so non-empty history takes priority. The caption then
        // uses the history's days and source.
        compose.onNodeWithText("PING").performClick()
        waitFor("42ms")
        compose.onNodeWithText("1 samples · 7 days · agent").assertExists()
        compose.onNodeWithText("60ms").assertDoesNotExist()
    }

    /**
     * The second answer carries only name and sessions, so the screen must tolerate missing
     * fields; absent recentActivity gives the empty-activity text. Exactly 2 detail requests prove
     * the retry refetched once and nothing else did.
     */
    @Test fun failedLoadShowsErrorAndRetryLoadsThePlayer() {
        backend.server.answer(detail, """{"error":"down"}""", status = 500)
        show()
        waitFor("RETRY")
        backend.server.answer(detail, """{"platformId":"p1","name":"Ana","sessions":4}""")
        compose.onNodeWithText("RETRY").performClick()
        waitFor("SESSIONS")
        compose.onNodeWithText("No activity in this window").assertExists()
        assertEquals(2, backend.server.requestsTo("GET", "/s/alpha/api/analytics/players/p1/detail").size)
    }

    /**
     * An empty samples array makes the ping tab show the detail's sparkline instead, with the
     * detail's days (30) and pingSource in the caption.
     */
    @Test fun pingTabFallsBackToSparklineWhenHistoryIsEmpty() {
        backend.server.answer(detail, """{"platformId":"p1","name":"Ana","days":30,"pingSource":"sparkline","pingSparkline":[{"ping":60,"atUtc":"2026-11-30T10:00:00Z"}]}""")
        backend.server.answer("GET /s/alpha/api/analytics/players/p1/ping", """{"samples":[]}""")
        show()
        waitFor("SESSIONS")
        compose.onNodeWithText("PING").performClick()
        // Waiting for the ping request first ensures the 60 ms seen next comes from the fallback
        // after history returned empty.
        compose.settle { backend.server.lastRequest("GET", "/s/alpha/api/analytics/players/p1/ping") != null }
        waitFor("60ms")
        compose.onNodeWithText("1 samples · 30 days · sparkline").assertExists()
    }
}
