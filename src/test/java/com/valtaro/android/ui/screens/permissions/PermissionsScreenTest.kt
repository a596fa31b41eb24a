/*
 * Tests the permissions screen for tenant "acme": toggling a role's key and saving the grid,
 * adding custom roles, deleting one after confirmation, and rolling back the admin-tier switch
 * when the server refuses. The @Before method serves one built-in admin role with no permissions,
 * one group holding the single key shop.manage, and tier levels enabled. It then waits for that
 * key's label, so every test starts on a loaded grid. Because the grid is one role by one key,
 * toggles yields the tier switch at index 0 and the admin role's shop.manage checkbox at index 1.
 */
package com.valtaro.android.ui.screens.permissions

import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermissionsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    @Before
    fun open() {
        // admin is both listed in builtins and marked builtin, so it has no delete icon. Its empty
        // permissions map means its key starts unchecked.
        backend.server.answer("GET /api/my/tenants/acme/permissions", """{
            "roles": [{"name": "admin", "label": "Admin", "builtin": true, "permissions": {}}],
            "builtins": ["admin"],
            "groups": [{"id": "shop", "label": "Shop", "keys": ["shop.manage"]}],
            "keyMeta": {"shop.manage": {"label": "Manage shop"}}}""")
        backend.server.answer("GET /api/my/tenants/acme/admin-tier-levels", """{"enabled": true}""")
        val vm = PermissionsViewModel_Factory.newInstance(backend.api)
        compose.setContent { PermissionsScreen("acme", {}, vm) }
        compose.settle { compose.onAllNodesWithText("Manage shop").fetchSemanticsNodes().isNotEmpty() }
    }

    // The admin-tier switch comes first, then one checkbox per role and key.
    private fun toggles() = compose.onAllNodes(isToggleable())

    @Test
    fun togglesAKeyAndSavesTheGrid() {
        // The tier switch starts on because the tier-levels answer has enabled true.
        toggles()[0].assertIsOn()
        toggles()[1].assertIsOff().performClick()
        backend.server.answer("POST /api/my/tenants/acme/permissions", """{"ok": true}""")
        compose.onNodeWithText("Save").performClick()
        compose.settle { compose.onAllNodesWithText("Roles and permissions saved").fetchSemanticsNodes().isNotEmpty() }
        // The admin role is the first element of the posted roles array, and its permissions now
        // map shop.manage to true.
        val role = backend.server.lastRequest("POST", "/api/my/tenants/acme/permissions")!!.json().jsonObject["roles"]!!.jsonArray[0].jsonObject
        assertTrue(role["permissions"]!!.jsonObject["shop.manage"]!!.jsonPrimitive.boolean)
    }

    @Test
    fun addsACustomRoleButRefusesADuplicateName() {
        // With only the built-in role present, no "Delete role" icon exists yet.
        assertEquals(0, compose.onAllNodesWithContentDescription("Delete role").fetchSemanticsNodes().size)
        compose.onNodeWithText("+ Add Custom Role").performClick()
        // A key with surrounding spaces, an inner space and a "!" is still accepted, which raises
        // the count to 2 roles.
        compose.onNodeWithText("Role key (e.g. moderator)").performTextInput(" Game Admin! ")
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("2 roles").assertExists()
        compose.onNodeWithText("+ Add Custom Role").performClick()
        // "admin" repeats the existing role's name, so Add leaves the count at 2.
        compose.onNodeWithText("Role key (e.g. moderator)").performTextInput("admin")
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("2 roles").assertExists()
    }

    @Test
    fun deletesACustomRoleAfterConfirmingAndSavesWithoutIt() {
        compose.onNodeWithText("+ Add Custom Role").performClick()
        compose.onNodeWithText("Role key (e.g. moderator)").performTextInput("mod")
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("2 roles").assertExists()
        // Scrolled fully into view: at the viewport's edge the icon lies under the floating Save button.
        compose.onNode(hasScrollToKeyAction()).performScrollToKey("mod")
        compose.onNodeWithContentDescription("Delete role").performClick()
        // Deleting first asks for confirmation, naming the role.
        compose.onNodeWithText("Delete role mod?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        // After confirming, no node shows "mod", and the saved roles array lists only admin.
        assertEquals(0, compose.onAllNodesWithText("mod").fetchSemanticsNodes().size)
        backend.server.answer("POST /api/my/tenants/acme/permissions", """{"ok": true}""")
        compose.onNodeWithText("Save").performClick()
        compose.settle { backend.server.lastRequest("POST", "/api/my/tenants/acme/permissions") != null }
        val roles = backend.server.lastRequest("POST", "/api/my/tenants/acme/permissions")!!.json().jsonObject["roles"]!!.jsonArray
        assertEquals(listOf("admin"), roles.map { it.jsonObject["name"]!!.jsonPrimitive.content })
    }

    @Test
    fun distinctAdminLevelsRollBackWhenRejected() {
        // The tier-levels POST is answered with ok false and an error message.
        backend.server.answer("POST /api/my/tenants/acme/admin-tier-levels", """{"ok": false, "error": "Plan too small"}""")
        // Tapping the switch sends enabled false. After the refusal the switch must show on again,
        // with the error text displayed.
        toggles()[0].performClick()
        compose.settle { compose.onAllNodesWithText("Plan too small").fetchSemanticsNodes().isNotEmpty() }
        toggles()[0].assertIsOn()
        assertFalse(backend.server.lastRequest("POST", "/api/my/tenants/acme/admin-tier-levels")!!.json().jsonObject["enabled"]!!.jsonPrimitive.boolean)
    }
}
