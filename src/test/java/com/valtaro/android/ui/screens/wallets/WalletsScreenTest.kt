/*
 * Covers the wallets screen for server "alpha": gold display, the error and retry path, search,
 * single and bulk adjustments with a confirmation step, the server's rejection text and the
 * per-player history filter. `open` registers two wallets, composes the screen and waits for Bob
 * before every test. Toolbar icon buttons have no text, so they are picked by index among
 * clickable nodes that the `unlabelled` matcher accepts. `fillAndConfirm` walks the adjust dialog
 * through its form and confirmation.
 */
package com.valtaro.android.ui.screens.wallets

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Accepts nodes with no text, content description or editable text, such as icon-only buttons.
     * Combined with `hasClickAction`, the order of matches is what the tests index into.
     */
    private val unlabelled = SemanticsMatcher("unlabelled") { node ->
        listOf(SemanticsProperties.Text, SemanticsProperties.ContentDescription, SemanticsProperties.EditableText).none { it in node.config }
    }

    @Before
    fun open() {
        // Only Bob has `goldBalance`, which gives a gold value to check against.
        backend.server.answer("GET /s/alpha/api/wallets", """{"wallets": [{"platformId": "p1", "name": "Ana", "balance": 100}, {"platformId": "p2", "name": "Bob", "balance": 50, "goldBalance": 7}]}""")
        val vm = WalletsViewModel_Factory.newInstance(backend.api)
        compose.setContent { WalletsScreen("alpha", {}, vm) }
        waitFor("Bob")
    }

    private fun waitFor(text: String) = compose.settle {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * "Amount" is matched as a substring because the field label holds more text. Continue opens
     * the confirmation and Apply sends the request.
     */
    private fun fillAndConfirm(amount: String, reason: String) {
        compose.onNodeWithText("Amount", substring = true).performTextInput(amount)
        compose.onNodeWithText("Reason").performTextInput(reason)
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Apply").performClick()
    }

    @Test
    fun eachWalletShowsItsGoldFromTheList() {
        compose.onNodeWithText("Gold: 7").assertExists()
    }

    @Test
    fun failedListShowsItsErrorAndRetries() {
        backend.server.answer("GET /s/alpha/api/wallets", """{"error": "agent offline"}""", status = 503)
        // The answer is switched to a 503 before the third unlabelled button is pressed, so the
        // reload fails.
        compose.onAllNodes(hasClickAction() and unlabelled)[2].performClick()
        waitFor("agent offline")
        // The retry answer has a wallet with no balance fields, and it must still render.
        backend.server.answer("GET /s/alpha/api/wallets", """{"wallets": [{"platformId": "p3", "name": "Cid"}]}""")
        compose.onNodeWithText("RETRY").performClick()
        waitFor("Cid")
    }

    @Test
    fun searchFiltersByNameOrId() {
        // "p2" matches no name, so Bob stays only because search also checks the platform id.
        compose.onNodeWithText("Search players").performTextInput("p2")
        compose.settle { compose.onAllNodesWithText("Ana").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Bob").assertExists()
    }

    @Test
    fun adjustingOneWalletAsksToConfirmThenShowsTheNewBalance() {
        backend.server.answer("POST /s/alpha/api/wallets/grant", """{"ok": true, "balance": 125, "gold": 3}""")
        // The first Adjust button belongs to Ana, whose id "p1" the body check expects.
        compose.onAllNodesWithText("Adjust").onFirst().performClick()
        // Gold is chosen before the amount; the body must then carry `currency` "gold".
        compose.onNodeWithText("Gold").performClick()
        compose.onNodeWithText("Amount", substring = true).performTextInput("25")
        compose.onNodeWithText("Reason").performTextInput("gift")
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Grant currency?").assertExists()
        compose.onNodeWithText("Apply").performClick()
        // The shown gold must come from the response (3), not from adding the delta.
        waitFor("Gold: 3")
        val body = backend.server.lastRequest("POST", "/s/alpha/api/wallets/grant")!!.json().jsonObject
        assertEquals("p1", body["platformId"]!!.jsonPrimitive.content)
        // The typed "25" is sent as a JSON number.
        assertEquals(25, body["delta"]!!.jsonPrimitive.int)
        assertEquals("gold", body["currency"]!!.jsonPrimitive.content)
    }

    @Test
    fun rejectedAdjustmentShowsTheServersReason() {
        // A 200 answer with `ok` false; its `error` text must be shown.
        backend.server.answer("POST /s/alpha/api/wallets/grant", """{"ok": false, "error": "Balance cannot go below zero"}""")
        compose.onAllNodesWithText("Adjust").onFirst().performClick()
        fillAndConfirm("-500", "fine")
        waitFor("Balance cannot go below zero")
    }

    @Test
    fun adjustingAllOnlinePlayersSendsOneBulkGrant() {
        backend.server.answer("POST /s/alpha/api/wallets/grant-all", """{"ok": true, "granted": 4}""")
        // The toolbar's unlabelled icon buttons are Add, Adjust-online and Refresh, in that order.
        compose.onAllNodes(hasClickAction() and unlabelled)[1].performClick()
        compose.onNodeWithText("Adjust online players").assertExists()
        fillAndConfirm("10", "event")
        // The notice is built from the `granted` count in the response.
        waitFor("Updated 4 online player wallets.")
        assertEquals(10, backend.server.lastRequest("POST", "/s/alpha/api/wallets/grant-all")!!.json().jsonObject["delta"]!!.jsonPrimitive.int)
    }

    @Test
    fun historyShowsOnlyWalletMarketAndDonorEntries() {
        // Three entries with different actions. The one with a capital "Donor." is still expected,
        // so the filter ignores case.
        backend.server.answer("GET /s/alpha/api/players/p2/audit", """{"entries": [{"action": "wallet.grant", "details": "+5 coins"}, {"action": "kick", "details": "afk"}, {"action": "Donor.tier", "details": "gold"}]}""")
        // Index 1 is Bob's History button, which matches the p2 audit path.
        compose.onAllNodesWithContentDescription("History")[1].performClick()
        waitFor("+5 coins")
        compose.onNodeWithText("gold", substring = true).assertExists()
        // The "kick" entry must be filtered out entirely.
        assertEquals(0, compose.onAllNodesWithText("afk", substring = true).fetchSemanticsNodes().size)
    }
}
