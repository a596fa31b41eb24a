/*
 * Compose UI tests for the bans screen of server "alpha" run under Robolectric. Before each test,
 * the bans, whitelist and allowlist-sync routes are answered, the screen is composed and the test
 * waits for the listed ban. The tests add a timed ban and unban, refuse a ban with no reason and
 * report a failed add. They also manage whitelist entries and drive the role-based allowlist sync
 * panel through activate, delete role, save, stop and preview, checking the JSON bodies the server
 * receives.
 */
package com.valtaro.android.ui.screens.bans

import androidx.compose.ui.test.hasClickAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BansScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private lateinit var vm: BansViewModel

    private fun waitFor(text: String) =
        compose.settle { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Before
    fun open() {
        backend.server.answer("GET /s/alpha/api/bans", """{"bans": [{"id": 4, "platformId": "Steam_76561190000000001",
            "playerName": "Griefer", "reason": "griefing", "platform": "Steam"}], "source": "db"}""")
        backend.server.answer("GET /s/alpha/api/whitelist", """{"entries": [{"platformId": "EOS_abc", "playerName": "Friend"}]}""")
        backend.server.answer("GET /s/alpha/api/allowlist-sync", """{"enabled": false, "roleIds": ["r1"],
            "roles": [{"id": "r1", "name": "Members"}]}""")
        vm = BansViewModel_Factory.newInstance(backend.api)
        compose.setContent { BansScreen(serverSlug = "alpha", onNavigateBack = {}, viewModel = vm) }
        waitFor("Griefer")
    }

    @Test
    fun addsATimedBanAndUnbans() {
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText("Platform ID *").performTextInput("76561190000000002")
        compose.onNodeWithText("Reason *").performTextInput("cheating")
        compose.onNodeWithText("1 day").performClick()
        backend.server.answer("POST /s/alpha/api/bans", """{"ok": true}""")
        compose.onNode(hasText("Add Ban") and hasClickAction()).performClick()
        waitFor("Ban added")
        val ban = backend.server.lastRequest("POST", "/s/alpha/api/bans")!!.json().jsonObject
        assertEquals("76561190000000002", ban["platformId"]!!.jsonPrimitive.content)
        assertTrue(ban["expiresAtUtc"]!!.jsonPrimitive.content.isNotBlank())

        // Unbanning uses the listed ban's full platformId in the DELETE path; the answer is
        // registered before confirming, which is when the request goes out.
        compose.onNodeWithContentDescription("Unban").performClick()
        backend.server.answer("DELETE /s/alpha/api/bans/Steam_76561190000000001", """{"ok": true}""")
        compose.onNodeWithText("UNBAN").performClick()
        waitFor("Ban removed")
        assertNotNull(backend.server.lastRequest("DELETE", "/s/alpha/api/bans/Steam_76561190000000001"))
    }

    @Test
    fun aBanWithoutReasonIsRefusedAndAFailedAddIsReported() {
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText("Platform ID *").performTextInput("Steam_1")
        compose.onNode(hasText("Add Ban") and hasClickAction()).performClick()
        assertEquals(null, backend.server.lastRequest("POST", "/s/alpha/api/bans"))
        compose.onNodeWithText("Reason *").performTextInput("spam")
        backend.server.answer("POST /s/alpha/api/bans", """{"error": "agent offline"}""", 503)
        compose.onNode(hasText("Add Ban") and hasClickAction()).performClick()
        waitFor("agent offline")
    }

    @Test
    fun switchesToTheWhitelistAddsAndRemoves() {
        compose.onNodeWithText("Whitelist").performClick()
        waitFor("Friend")
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText("Platform ID").performTextInput("EOS_def")
        compose.onNodeWithText("Notes").performTextInput("vip")
        backend.server.answer("POST /s/alpha/api/whitelist", """{"ok": true}""")
        // Matched by text, which picks the dialog's Add button; the floating button only has "Add"
        // as its content description.
        compose.onNodeWithText("Add").performClick()
        waitFor("Player added to the whitelist")
        // The notes field is sent as "notes" in the POST body.
        assertEquals("vip", backend.server.lastRequest("POST", "/s/alpha/api/whitelist")!!.json().jsonObject["notes"]!!.jsonPrimitive.content)

        compose.onNodeWithContentDescription("Remove").performClick()
        backend.server.answer("DELETE /s/alpha/api/whitelist/EOS_abc", """{"ok": true}""")
        compose.onNodeWithText("REMOVE").performClick()
        waitFor("Player removed from the whitelist")
    }
    @Test
    fun theSyncPanelActivatesStopsDeletesARolePreviewsAndSaves() {
        val sync = "/s/alpha/api/allowlist-sync"
        backend.server.answer("POST $sync", """{"ok": true, "applied": {"toAdd": 2, "toRemove": 1}}""")
        compose.onNodeWithText("Allow Sync").performClick()
        waitFor("Discord Allowlist Sync is stopped")
        backend.server.answer("GET $sync", """{"enabled": true, "roleIds": ["r1"], "roles": [{"id": "r1", "name": "Members"}]}""")
        compose.onNodeWithText("Activate").performClick()
        waitFor("Discord Allowlist Sync is active")
        waitFor("Saved · 2 added · 1 removed")
        var body = backend.server.lastRequest("POST", sync)!!.json().jsonObject
        assertTrue(body["enabled"]!!.jsonPrimitive.boolean)
        assertEquals(listOf("r1"), body["roleIds"]!!.jsonArray.map { it.jsonPrimitive.content })

        // The buttons below can sit under the snackbar on the test screen: click them by their action.
        compose.onNodeWithContentDescription("Delete role").performClick()
        compose.onNodeWithText("SAVE CHANGES").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // Counting only requests whose path equals the sync route keeps preview posts out of the
        // count. The second POST follows the role deletion, so it carries an empty roleIds.
        compose.settle { backend.server.requestsTo("POST", sync).count { it.path == sync } == 2 }
        assertEquals(0, backend.server.lastRequest("POST", sync)!!.json().jsonObject["roleIds"]!!.jsonArray.size)

        compose.onNodeWithText("Stop").performClick()
        // Stop sends a third POST with enabled false.
        compose.settle { backend.server.requestsTo("POST", sync).count { it.path == sync } == 3 }
        body = backend.server.lastRequest("POST", sync)!!.json().jsonObject
        assertFalse(body["enabled"]!!.jsonPrimitive.boolean)

        // Preview entries are expected to render as "+ name · reason".
        backend.server.answer("POST $sync/preview", """{"toAdd": [{"platformId": "EOS_x", "name": "Newbie", "reason": "role Members"}]}""")
        compose.onNodeWithText("Preview Current Sync").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        waitFor("+ Newbie · role Members")
    }
}
