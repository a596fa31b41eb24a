/*
 * Robolectric Compose tests for a tenant's member screen, using canned answers for the member list
 * and the role list from the TestBackend server. The open helper registers both answers, builds
 * the view model and waits for the second member's row, so every test that uses it starts with
 * data shown. Tests then act through dialogs and check the method, path and JSON body of the
 * requests that reach the server. Some tests replace an answer with an error status to check that
 * the server's error text appears and that the retry controls fetch again.
 */
package com.valtaro.android.ui.screens.members

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MembersScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * accountId 7 is the member whose PUT and DELETE paths appear in the edit and remove tests
     * below.
     */
    private val members = """{"callerRole": 0, "members": [
        {"accountId": 1, "displayName": "Owner Olga", "role": 0, "isYou": true},
        {"accountId": 7, "displayName": "Bob", "steamId": "76561190000000007", "role": 3}]}"""
    /**
     * The role list holds one custom role and one builtin role. The edit test expects the label
     * Moderator in the picker and the lowercase name in the PUT body.
     */
    private val roles = """{"roles": [{"name": "moderator", "label": "Moderator"}, {"name": "admin", "label": "Admin", "builtin": true}]}"""

    /**
     * The role picker is found as an editable text node showing Member, which keeps it apart from
     * any plain text that also reads Member.
     */
    private val rolePicker = SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText) and hasText("Member")

    private lateinit var vm: MembersViewModel

    /**
     * permissionsStatus lets a test fail the role list while the member list still loads normally.
     */
    private fun open(permissionsStatus: Int = 200) {
        backend.server.answer("GET /api/my/tenants/northwind/members", members)
        backend.server.answer("GET /api/my/tenants/northwind/permissions", roles, status = permissionsStatus)
        vm = MembersViewModel_Factory.newInstance(backend.api)
        compose.setContent { MembersScreen("northwind", {}, vm) }
        waitFor("Bob")
    }

    private fun waitFor(text: String) = compose.settle {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun addsBySteamIdOrByEmail() {
        open()
        backend.server.answer("POST /api/my/tenants/northwind/members", """{"ok": true}""")
        for (identifier in listOf("76561190000000042", "new@example.org")) {
            compose.onNodeWithText("Add").performClick()
            compose.onNodeWithText("SteamID64, SteamID, or profile URL").performTextInput(identifier)
            compose.onNodeWithText("ADD").performClick()
            // The wait checks that the body contains this identifier, because otherwise
            // lastRequest could still return the POST from the previous loop pass.
            compose.settle { backend.server.lastRequest("POST", "/api/my/tenants/northwind/members")?.body?.contains(identifier) == true }
            // Waiting for busy to clear keeps the next pass from clicking Add while the view model
            // is still handling the first add.
            compose.settle { !vm.s.value.busy }
        }
        waitFor("Member added")
        val byEmail = backend.server.lastRequest("POST", "/api/my/tenants/northwind/members")!!.json().jsonObject
        assertEquals("new@example.org", byEmail["email"]!!.jsonPrimitive.content)
        // Role Member is expected because the add dialog's role choice is never touched in this
        // test.
        assertEquals("Member", byEmail["role"]!!.jsonPrimitive.content)
        // first() is the Steam add, since the loop sends the Steam identifier before the email.
        val bySteam = backend.server.requestsTo("POST", "/api/my/tenants/northwind/members").first().json().jsonObject
        assertEquals("76561190000000042", bySteam["steamId"]!!.jsonPrimitive.content)
    }

    @Test
    fun changesARole() {
        open()
        backend.server.answer("PUT /api/my/tenants/northwind/members/7", """{"ok": true}""")
        compose.onNodeWithText("Edit").performClick()
        compose.onNode(rolePicker).performClick()
        compose.onNodeWithText("Moderator").performClick()
        compose.onNodeWithText("SAVE").performClick()
        compose.settle { backend.server.lastRequest("PUT", "/api/my/tenants/northwind/members/7") != null }
        assertEquals("moderator", backend.server.lastRequest("PUT", "/api/my/tenants/northwind/members/7")!!.json().jsonObject["role"]!!.jsonPrimitive.content)
        waitFor("Role updated")
    }

    @Test
    fun refusedAddShowsTheServersReason() {
        open()
        backend.server.answer("POST /api/my/tenants/northwind/members", """{"error": "Not owner"}""", status = 403)
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("SteamID64, SteamID, or profile URL").performTextInput("76561190000000042")
        compose.onNodeWithText("ADD").performClick()
        waitFor("Not owner")
    }

    @Test
    fun failedMemberListShowsItsErrorAndRetries() {
        backend.server.answer("GET /api/my/tenants/northwind/members", """{"error": "Not a member"}""", status = 403)
        compose.setContent { MembersScreen("northwind", {}, MembersViewModel_Factory.newInstance(backend.api)) }
        waitFor("Not a member")
        backend.server.answer("GET /api/my/tenants/northwind/members", members)
        compose.onNodeWithText("RETRY").performClick()
        waitFor("Bob")
    }

    @Test
    fun removesAfterConfirming() {
        open()
        backend.server.answer("DELETE /api/my/tenants/northwind/members/7", """{"ok": true}""")
        compose.onNodeWithText("Remove").performClick()
        compose.onNodeWithText("Remove member").assertExists()
        // With the confirm dialog open, two nodes read Remove. onLast takes the one composed
        // later, treated here as the dialog's button.
        compose.onAllNodesWithText("Remove").onLast().performClick()
        compose.settle { backend.server.lastRequest("DELETE", "/api/my/tenants/northwind/members/7") != null }
        // Two GETs of the member list are expected: the first load and a reload after the delete.
        compose.settle { backend.server.requestsTo("GET", "/api/my/tenants/northwind/members").size == 2 }
    }

    @Test
    fun failedRoleListWarnsAndRetries() {
        // The role list fails with 500. The control awaited is Retry, which differs in case from
        // the RETRY used when the member list fails, and hasText matches case by default.
        open(permissionsStatus = 500)
        waitFor("Retry")
        backend.server.answer("GET /api/my/tenants/northwind/permissions", roles)
        compose.onNodeWithText("Retry").performClick()
        // Retry vanishing is the sign that the second role fetch succeeded.
        compose.settle { compose.onAllNodesWithText("Retry").fetchSemanticsNodes().isEmpty() }
        assertNotNull(backend.server.lastRequest("GET", "/api/my/tenants/northwind/permissions"))
    }
}
