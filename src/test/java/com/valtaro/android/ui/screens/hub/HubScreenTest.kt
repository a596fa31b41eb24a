/*
 * Tests HubScreen against a dashboard fixture with one server, "alpha", under tenant "t1". show()
 * composes the screen with callbacks that append tagged strings to `opened`, then waits for "Alpha
 * Base" to appear, which means the dashboard has loaded. Tests then check text built from the
 * KPIs, requests recorded by the fake server, and the order of the `opened` list. The timed
 * refresh is driven by advancing the Robolectric main looper's clock, and the power actions are
 * checked for their confirmation step and their Idempotency-Key header.
 */
package com.valtaro.android.ui.screens.hub

import android.os.Looper
import com.valtaro.android.settle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.valtaro.android.TestBackend
import java.time.Duration
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HubScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * onlineServers 1 of totalServers 2 is shown as "1/2"; the activity action user_ban is shown
     * as "User Ban — bob"; the can* flags and updateAvailable bring up the power buttons and
     * UPDATE.
     */
    private val dashboard = """{
      "kpis":{"totalServers":2,"onlineServers":1,"playersOnline":7,"coinsInCirculation":12345,"purchases24h":4,"pendingPurchases":2,"activeBans":1},
      "servers":[{"serverSlug":"alpha","serverName":"Alpha Base","online":true,"tenantSlug":"t1","tenantName":"Tenant One",
        "powerAvailable":true,"monitorOnline":true,"lifecycleState":"running","canStart":true,"canStop":true,"canRestart":true,
        "agentVersion":"1.2","updateAvailable":true}],
      "recentActivity":[{"action":"user_ban","actorName":"ana","subject":"bob"}]}"""
    /**
     * Filled in click order, so the last test can compare the whole sequence.
     */
    private val opened = mutableListOf<String>()

    private fun show() {
        val vm = HubViewModel_Factory.newInstance(backend.api)
        compose.setContent {
            HubScreen(
                onServerSelected = { opened += "dashboard:$it" },
                onShopSelected = { opened += "shop:$it" },
                onOpenTenant = { opened += "tenant:$it" },
                onOpenSettings = { opened += "account" },
                onAddOutpost = { opened += "newTenant" },
                onAgentUpdateSelected = { opened += "update:$it" },
                viewModel = vm,
            )
        }
        // Only the loaded dashboard contains the server name, so seeing it means the first fetch
        // has been applied.
        compose.settle { compose.onAllNodesWithText("Alpha Base").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * onNode expects exactly one scrollable node; if more than one matched, the lookup would fail.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun showsKpisOutpostsAndActivityAndRefreshes() {
        backend.server.answer("GET /api/my/dashboard", dashboard)
        show()
        compose.onNodeWithText("PLAYERS ONLINE").assertExists()
        compose.onNodeWithText("1/2").assertExists()
        scrollTo("ana")
        compose.onNodeWithText("ana").assertExists()
        compose.onNodeWithText("User Ban — bob").assertExists()
        // Exactly one dashboard fetch has happened before the clock is moved.
        assertEquals(1, backend.server.requestsTo("GET", "/api/my/dashboard").size)
        // Advancing the main looper 8 seconds lets the screen's timed refresh run, so a second
        // fetch must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        compose.settle { backend.server.requestsTo("GET", "/api/my/dashboard").size == 2 }
    }

    @Test fun pinsAndRunsPowerActionsWithConfirmation() {
        backend.server.answer("GET /api/my/dashboard", dashboard)
        backend.server.answer("POST /api/my/pins", """{"ok":true}""")
        for (action in listOf("start", "stop", "restart")) {
            backend.server.answer("POST /api/my/tenants/t1/servers/alpha/monitor/$action", """{"accepted":true}""")
        }
        show()
        // The server card's buttons have to be scrolled into view before they can be found.
        compose.onNode(hasScrollAction()).performScrollToNode(hasContentDescription("Start outpost"))
        compose.onNodeWithContentDescription("Pin outpost").performClick()
        compose.settle { backend.server.lastRequest("POST", "/api/my/pins") != null }
        val pin = backend.server.lastRequest("POST", "/api/my/pins")!!.json().jsonObject
        assertEquals("alpha", pin["serverSlug"]!!.jsonPrimitive.content)
        assertEquals(true, pin["pinned"]!!.jsonPrimitive.boolean)
        waitForText("Outpost pinned")

        compose.onNodeWithContentDescription("Start outpost").performClick()
        compose.settle { backend.server.lastRequest("POST", "/api/my/tenants/t1/servers/alpha/monitor/start") != null }
        // The start call must carry an Idempotency-Key header; only its presence is checked, not
        // its value.
        assertNotNull(backend.server.lastRequest("POST", "/api/my/tenants/t1/servers/alpha/monitor/start")!!.header("Idempotency-Key"))

        // Stop and restart only go out once confirmed.
        waitForText("Start initiated for Alpha Base")
        compose.onNodeWithContentDescription("Stop outpost").performClick()
        // The dialog names the server it will stop.
        compose.onNodeWithText("Stop Alpha Base?").assertExists()
        // Cancelling dismisses the dialog without a call, which is why exactly one stop request is
        // expected below, after the second, confirmed attempt.
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithContentDescription("Stop outpost").performClick()
        compose.onNodeWithText("STOP SERVER").performClick()
        compose.settle { backend.server.lastRequest("POST", "/api/my/tenants/t1/servers/alpha/monitor/stop") != null }
        assertEquals(1, backend.server.requestsTo("POST", "/api/my/tenants/t1/servers/alpha/monitor/stop").size)

        // Each toast is awaited before the next action, so the next action starts only after the
        // previous one has finished.
        waitForText("Stop initiated for Alpha Base")
        compose.onNodeWithContentDescription("Restart outpost").performClick()
        compose.onNodeWithText("Safely restart Alpha Base?").assertExists()
        compose.onNodeWithText("SAFE RESTART").performClick()
        compose.settle { backend.server.lastRequest("POST", "/api/my/tenants/t1/servers/alpha/monitor/restart") != null }
    }

    /** Measured with real fonts, as the start draws it: at the test screen's 320dp each header button keeps its 36dp. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun headerButtonsStayWholeOnANarrowScreen() {
        backend.server.answer("GET /api/my/dashboard", dashboard)
        show()
        for (button in listOf("Player view", "Add outpost", "Account", "Refresh")) compose.onNodeWithContentDescription(button).assertWidthIsEqualTo(36.dp)
    }

    @Test fun opensDashboardShopTenantAccountNewTenantAndAgentUpdate() {
        backend.server.answer("GET /api/my/dashboard", dashboard)
        show()
        compose.onNodeWithContentDescription("Account").performClick()
        compose.onNodeWithContentDescription("Add outpost").performClick()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("UPDATE"))
        // The click is sent through the node's semantics OnClick action rather than a touch
        // gesture.
        compose.onNodeWithText("Alpha Base").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithContentDescription("Open shop").performClick()
        compose.onNodeWithText("Tenant One").performClick()
        compose.onNodeWithText("UPDATE").performClick()
        // The order matches the clicks above: account, new tenant, then the dashboard, shop,
        // tenant and update callbacks, each with the server slug alpha.
        assertEquals(listOf("account", "newTenant", "dashboard:alpha", "shop:alpha", "tenant:alpha", "update:alpha"), opened)
    }

    @Test fun loadFailureShowsErrorAndRetries() {
        // A 500 answer must bring up the "TRANSMISSION LOST" error state.
        backend.server.answer("GET /api/my/dashboard", """{"error":"down"}""", status = 500)
        val vm = HubViewModel_Factory.newInstance(backend.api)
        compose.setContent { HubScreen(onServerSelected = {}, onShopSelected = {}, viewModel = vm) }
        compose.settle { compose.onAllNodesWithText("TRANSMISSION LOST").fetchSemanticsNodes().isNotEmpty() }
        // The answer is swapped before Retry, so the retried fetch succeeds and the server list
        // appears.
        backend.server.answer("GET /api/my/dashboard", dashboard)
        compose.onNodeWithText("Retry").performClick()
        compose.settle { compose.onAllNodesWithText("Alpha Base").fetchSemanticsNodes().isNotEmpty() }
    }
}
