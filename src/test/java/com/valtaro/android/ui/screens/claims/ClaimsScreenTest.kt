/*
 * Exercises the claims screen for server alpha against a fake backend: listing zones, expanding a
 * card, creating, editing and deleting zones, bounds validation and a failed load. show answers
 * only the claim-types route and sets the content, so each test must answer the claims list itself
 * beforehand. After each action the test reads the recorded request back from the fake server to
 * check the JSON the screen sent.
 */
package com.valtaro.android.ui.screens.claims

import androidx.compose.ui.test.assertIsNotEnabled
import com.valtaro.android.settle
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClaimsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * A single claim. Its numeric id 1 is used in the PUT and DELETE paths, while claimId "spawn"
     * is the title shown. Its bounds (W -5 < E 5, S 0 < N 10) are valid and appear as the card
     * subtitle.
     */
    private val zone = """{"id":1,"claimId":"spawn","type":"normal","wBound":-5,"eBound":5,"sBound":0,"nBound":10,"accessLevel":2,"notes":"safe zone"}"""

    private fun show() {
        // The only type is slug normal with label Normal; the card subtitle shows the label, not
        // the slug.
        backend.server.answer("GET /s/alpha/api/claims/types", """[{"slug":"normal","label":"Normal","description":"Plain zone","phase1":true}]""")
        val vm = ClaimsViewModel_Factory.newInstance(backend.api)
        compose.setContent { ClaimsScreen(serverSlug = "alpha", onNavigateBack = {}, viewModel = vm) }
    }

    /**
     * Matches exact text only, so "market created" must be the whole node text.
     */
    private fun waitText(text: String) =
        compose.settle { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun listsZonesWithTypesAndExpandsACard() {
        backend.server.answer("GET /s/alpha/api/claims", """{"claims":[$zone]}""")
        show()
        waitText("spawn")
        // The subtitle is the type label followed by the bounds in W, E, S, N order.
        compose.onNodeWithText("Normal · W -5, E 5, S 0, N 10").assertExists()
        // Notes are hidden until the card is expanded, and hidden again once it is collapsed.
        compose.onNodeWithText("safe zone").assertDoesNotExist()
        compose.onNodeWithContentDescription("Expand").performClick()
        compose.onNodeWithText("safe zone").assertExists()
        compose.onNodeWithContentDescription("Collapse").performClick()
        compose.onNodeWithText("safe zone").assertDoesNotExist()
    }

    @Test fun createsAndEditsAZone() {
        backend.server.answer("GET /s/alpha/api/claims", """{"claims":[$zone]}""")
        backend.server.answer("POST /s/alpha/api/claims", """{"id":2,"claimId":"market","type":"normal"}""")
        backend.server.answer("PUT /s/alpha/api/claims/1", zone)
        show()
        waitText("spawn")
        compose.onNodeWithContentDescription("Add claim").performClick()
        compose.onNodeWithText("Claim ID *").performTextReplacement("market")
        compose.onNodeWithText("East").performTextReplacement("10")
        compose.onNodeWithText("North").performTextReplacement("12")
        compose.onNodeWithText("Save").performClick()
        compose.settle { backend.server.lastRequest("POST", "/s/alpha/api/claims") != null }
        val created = backend.server.lastRequest("POST", "/s/alpha/api/claims")!!.json().jsonObject
        assertEquals("market", created["claimId"]!!.jsonPrimitive.content)
        // The test never picks a type, yet the body must carry normal, the only type served.
        assertEquals("normal", created["type"]!!.jsonPrimitive.content)
        waitText("market created")
        compose.settle { compose.onAllNodesWithContentDescription("Edit claim").fetchSemanticsNodes().isNotEmpty() }

        // onNodeWithContentDescription requires exactly one match. The claims list still answers
        // with spawn alone, so there is a single Edit claim control.
        compose.onNodeWithContentDescription("Edit claim").performClick()
        compose.onNodeWithText("Notes").performTextReplacement("moved")
        compose.onNodeWithText("Save").performClick()
        compose.settle { backend.server.lastRequest("PUT", "/s/alpha/api/claims/1") != null }
        val edited = backend.server.lastRequest("PUT", "/s/alpha/api/claims/1")!!.json().jsonObject
        // The edit goes to /claims/1 and keeps claimId spawn; only the notes change.
        assertEquals("spawn", edited["claimId"]!!.jsonPrimitive.content)
        assertEquals("moved", edited["notes"]!!.jsonPrimitive.content)
    }

    @Test fun invertedBoundsAreRefused() {
        backend.server.answer("GET /s/alpha/api/claims", """{"claims":[]}""")
        show()
        waitText("NO CLAIM ZONES")
        compose.onNodeWithContentDescription("Add claim").performClick()
        compose.onNodeWithText("Claim ID *").performTextReplacement("bad")
        compose.onNodeWithText("West").performTextReplacement("10")
        compose.onNodeWithText("North").performTextReplacement("5")
        // With West at 10 and North at 5, the form shows this rule text instead of sending
        // anything.
        compose.onNodeWithText("Bounds must satisfy West < East and South < North.").assertExists()
        compose.onNodeWithText("Save").assertIsNotEnabled()
        assertNull(backend.server.lastRequest("POST", "/s/alpha/api/claims"))
    }

    @Test fun deletesAZone() {
        backend.server.answer("GET /s/alpha/api/claims", """{"claims":[$zone]}""")
        backend.server.answer("DELETE /s/alpha/api/claims/1", """{"ok":true}""")
        show()
        waitText("spawn")
        compose.onNodeWithContentDescription("Delete claim").performClick()
        // Deleting needs this confirmation click before the DELETE request is sent.
        compose.onNodeWithText("DELETE").performClick()
        compose.settle { backend.server.lastRequest("DELETE", "/s/alpha/api/claims/1") != null }
        waitText("Claim zone deleted")
    }

    @Test fun loadErrorShowsServerMessage() {
        // A 503 whose body holds an error message; that message, not the status, is what gets
        // shown.
        backend.server.answer("GET /s/alpha/api/claims", """{"error":"Agent may be offline"}""", 503)
        show()
        waitText("Agent may be offline")
    }
}
