/*
 * Checks who may manage economy roles for tenant acme, and that saving and deleting send the right
 * requests. open registers one role, slug vip costing 100 with command /vip, plus a my-role answer
 * chosen by each test, then waits for the VIP label. The tests show that either an owner flag or
 * an ADMIN role unlocks editing, while a member who is not owner only sees the list.
 */
package com.valtaro.android.ui.screens.roles

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EconomyRolesScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * myRole is served raw as the my-role answer, so each test decides the caller's rights.
     */
    private fun open(myRole: String) {
        backend.server.answer("GET /api/my/tenants/acme/roles", """{"roles": [{"slug": "vip", "label": "VIP", "cost": 100, "command": "/vip"}]}""")
        backend.server.answer("GET /api/my/tenants/acme/my-role", myRole)
        val vm = RolesViewModel_Factory.newInstance(backend.api)
        compose.setContent { EconomyRolesScreen("acme", {}, vm) }
        compose.settle { compose.onAllNodesWithText("VIP").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun onlyOwnersAndAdminsManage() {
        open("""{"role": "Member", "isOwner": false}""")
        compose.onNodeWithText("100 coins · /vip").assertExists()
        // Adds both counts, so one zero check proves that neither New nor Delete is shown.
        assertEquals(0, compose.onAllNodesWithText("New").fetchSemanticsNodes().size + compose.onAllNodesWithText("Delete").fetchSemanticsNodes().size)
    }

    @Test
    fun editsARoleKeepingItsOtherFields() {
        // The role is Member, but isOwner true is enough to allow editing.
        open("""{"role": "Member", "isOwner": true}""")
        backend.server.answer("POST /api/my/tenants/acme/roles", """{"ok": true}""")
        compose.onNodeWithText("Edit").performClick()
        compose.onNodeWithText("Edit VIP").assertExists()
        compose.onNodeWithText("Cost").performTextReplacement("150")
        // Edit posts to the same roles route as create. The body must keep slug vip and command
        // /vip unchanged while cost becomes 150.
        compose.onNodeWithText("Save").performClick()
        compose.settle { backend.server.lastRequest("POST", "/api/my/tenants/acme/roles") != null }
        val body = backend.server.lastRequest("POST", "/api/my/tenants/acme/roles")!!.json().jsonObject
        assertEquals("vip", body["slug"]!!.jsonPrimitive.content)
        assertEquals("/vip", body["command"]!!.jsonPrimitive.content)
        assertEquals(150, body["cost"]!!.jsonPrimitive.int)
    }

    @Test
    fun createsARoleAndDeletesOne() {
        // There is no isOwner field here, so the ADMIN role alone makes New and Delete available.
        open("""{"role": "ADMIN"}""")
        backend.server.answer("POST /api/my/tenants/acme/roles", """{"ok": true}""")
        compose.onNodeWithText("New").performClick()
        compose.onNodeWithText("Slug").performTextInput("elite")
        compose.onNodeWithText("Label").performTextInput("Elite")
        compose.onNodeWithText("Cost").performTextReplacement("250")
        compose.onNodeWithText("Save").performClick()
        // Waits for the saved message, which names the new label, before reading the POST body.
        compose.settle { compose.onAllNodesWithText("Elite saved.").fetchSemanticsNodes().isNotEmpty() }
        val body = backend.server.lastRequest("POST", "/api/my/tenants/acme/roles")!!.json().jsonObject
        assertEquals("elite", body["slug"]!!.jsonPrimitive.content)
        assertEquals(250, body["cost"]!!.jsonPrimitive.int)

        // The first delete is refused with "Role in use". The route is answered again with ok true
        // before the second click, and only that second delete removes the row.
        backend.server.answer("DELETE /api/my/tenants/acme/roles/vip", """{"ok": false, "error": "Role in use"}""")
        compose.onNodeWithText("Delete").performClick()
        compose.settle { compose.onAllNodesWithText("Role in use").fetchSemanticsNodes().isNotEmpty() }
        backend.server.answer("DELETE /api/my/tenants/acme/roles/vip", """{"ok": true}""")
        compose.onNodeWithText("Delete").performClick()
        compose.settle { compose.onAllNodesWithText("VIP deleted.").fetchSemanticsNodes().isNotEmpty() }
        // After the successful delete, the vip row's summary is gone.
        assertEquals(0, compose.onAllNodesWithText("100 coins · /vip").fetchSemanticsNodes().size)
    }
}
