/*
 * Checks the live dashboard for server "alpha". The view model polls the dashboard endpoint, looks
 * up player avatars through a SteamAvatarResolver, and reports navigation by calling onPlayer and
 * onRoute, which append to events. The main test follows the first load, a second poll, and then
 * three taps. The other test checks a failed first load.
 */
package com.valtaro.android.ui.screens.dashboard

import android.os.Looper
import com.valtaro.android.settle
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.valtaro.android.TestBackend
import com.valtaro.android.network.SteamAvatarResolver
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Navigation callbacks in call order, with player taps prefixed by "player:".
     */
    private val events = mutableListOf<String>()

    private fun show() {
        val vm = DashboardViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        compose.setContent {
            DashboardScreen(
                slug = "alpha",
                onBack = {},
                onPlayer = { events += "player:$it" },
                onRoute = { events += it },
                viewModel = vm,
            )
        }
    }

    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun pollsLiveStatusWithAvatarsAndOpensPlayersAndTools() {
        // One online player whose platformId Steam_1 keys both the avatar lookup and the player
        // route.
        backend.server.answer(
            "GET /s/alpha/api/dashboard",
            """{"agentOnline":true,"serverName":"Alpha","world":{"onlineCount":1,"maxPlayers":8,"serverFps":30.0},
               "online":[{"name":"Bob","platformId":"Steam_1","ping":42,"coins":150}]}""",
        )
        backend.server.answer("GET /s/alpha/api/players/Steam_1/public-profile", """{"avatarUrl":"https://img.example/bob.png"}""")
        // Maps server alpha to tenant t1, which is where the tenants/t1/members route comes from.
        backend.server.answer("GET /api/my/servers", """{"servers":[{"serverSlug":"alpha","tenantSlug":"t1"}]}""")
        show()
        waitForText("Bob")
        compose.onNodeWithText("Agent online").assertExists()
        // Online count over max players, taken as 1 and 8 from the world block.
        compose.onNodeWithText("1/8").assertExists()
        compose.onNodeWithContentDescription("Bob avatar").assertExists()
        // The avatar lookup runs on its own, so the test waits until its request has been
        // recorded.
        compose.settle { backend.server.lastRequest("GET", "/s/alpha/api/players/Steam_1/public-profile") != null }

        // Advancing the Robolectric main looper by two seconds lets the next poll run; the check
        // then needs at least two dashboard requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.settle { backend.server.requestsTo("GET", "/s/alpha/api/dashboard").size >= 2 }
        // The avatar is looked up once, not on every poll.
        assertEquals(1, backend.server.requestsTo("GET", "/s/alpha/api/players/Steam_1/public-profile").size)

        compose.onNodeWithText("Bob").performClick()
        compose.onNodeWithText("Console").performClick()
        // Members lies below the visible area, so the scrollable container is scrolled to it
        // first.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Members"))
        compose.onNodeWithText("Members").performClick()
        // The order shows that a player tap passes the platform id and that tool taps pass route
        // strings built from the server and tenant slugs.
        assertEquals(listOf("player:Steam_1", "servers/alpha/console", "tenants/t1/members"), events)
    }

    @Test fun failedFirstLoadShowsTheError() {
        // A 502 on the first load leaves the error state with its RETRY button.
        backend.server.answer("GET /s/alpha/api/dashboard", """{"error":"agent offline"}""", status = 502)
        show()
        compose.settle { backend.server.lastRequest("GET", "/s/alpha/api/dashboard") != null }
        waitForText("RETRY")
    }
}
