/*
 * Tests the waypoints screen for server "alpha": listing, opening a waypoint on the map, add, edit
 * and delete by a writer, name validation, teleport refusal and load retry. Write rights come from
 * two extra answers in `grantWrite`, the server list mapping "alpha" to tenant "t1" and an owner
 * role there. Without them the add and option controls must not appear. Each save or delete
 * triggers a fresh list load, so tests count GET requests and wait for rows to return before
 * opening menus.
 */
package com.valtaro.android.ui.screens.waypoints

import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WaypointsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * One waypoint, "camp", with coordinates, color and creator, which the edit flow must carry
     * over.
     */
    private val list = """{"waypoints":[{"name":"camp","x":10,"y":60,"z":-20,"createdByName":"ana","color":"#3366FF"}]}"""

    /**
     * `onOpenMap` gets x and z; the default ignores them.
     */
    private fun show(onOpenMap: (Int, Int) -> Unit = { _, _ -> }) {
        val vm = WaypointsViewModel_Factory.newInstance(backend.api)
        compose.setContent { WaypointsScreen(serverSlug = "alpha", onNavigateBack = {}, onOpenMap = onOpenMap, viewModel = vm) }
    }

    private fun grantWrite() {
        backend.server.answer("GET /api/my/servers", """{"servers":[{"serverSlug":"alpha","tenantSlug":"t1"}]}""")
        backend.server.answer("GET /api/my/tenants/t1/my-role", """{"isOwner":true}""")
    }

    @Test fun listsWithoutWriteRightsAndShowsOnMap() {
        backend.server.answer("GET /s/alpha/api/waypoints", list)
        var opened: Pair<Int, Int>? = null
        show { x, z -> opened = x to z }
        compose.settle { compose.onAllNodesWithText("camp").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("X 10 · Y 60 · Z -20").assertExists()
        // The rights check starts from the servers request. Waiting for it and then idling keeps
        // the absence checks below from passing before the check has run.
        compose.settle { backend.server.lastRequest("GET", "/api/my/servers") != null }
        compose.waitForIdle()
        compose.onNodeWithText("Add").assertDoesNotExist()
        compose.onNodeWithContentDescription("Options").assertDoesNotExist()
        compose.onNodeWithContentDescription("Map").performClick()
        // The map callback gets x and z (10, -20); y is not passed.
        assertEquals(10 to -20, opened)
    }

    @Test fun writerAddsEditsAndDeletes() {
        backend.server.answer("GET /s/alpha/api/waypoints", list)
        backend.server.answer("POST /s/alpha/api/waypoints", """{"ok":true}""")
        backend.server.answer("DELETE /s/alpha/api/waypoints/camp", """{"ok":true}""")
        grantWrite()
        show()
        // Add appears only once the rights check has resolved.
        compose.settle { compose.onAllNodesWithText("Add").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Add").performClick()
        // Surrounding spaces and capitals must be removed, so " North_Gate " is sent as
        // "north_gate".
        compose.onNodeWithText("Name").performTextReplacement(" North_Gate ")
        compose.onNodeWithText("X").performTextReplacement("5")
        compose.onNodeWithText("Save").performClick()
        compose.settle { backend.server.lastRequest("POST", "/s/alpha/api/waypoints") != null }
        val added = backend.server.lastRequest("POST", "/s/alpha/api/waypoints")!!.json().jsonObject
        assertEquals("north_gate", added["name"]!!.jsonPrimitive.content)
        // `content` reads the primitive as text, so "5" passes whether x is sent as a number or a
        // string.
        assertEquals("5", added["x"]!!.jsonPrimitive.content)

        // The save reloads the list, which hides the rows while it loads; the menu is opened
        // once the reloaded rows are back.
        compose.settle { backend.server.requestsTo("GET", "/s/alpha/api/waypoints").size >= 2 }
        compose.settle { compose.onAllNodesWithText("camp").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Options").performClick()
        compose.onNodeWithText("Edit").performClick()
        compose.onNodeWithText("Y").performTextReplacement("70")
        compose.onNodeWithText("Save").performClick()
        // Editing posts to the same endpoint as adding, so the count reaches two.
        compose.settle { backend.server.requestsTo("POST", "/s/alpha/api/waypoints").size == 2 }
        val edited = backend.server.lastRequest("POST", "/s/alpha/api/waypoints")!!.json().jsonObject
        // The name stays as it was, and color and creator are copied from the listed waypoint.
        assertEquals("camp", edited["name"]!!.jsonPrimitive.content)
        assertEquals("70", edited["y"]!!.jsonPrimitive.content)
        assertEquals(listOf("#3366FF", "ana"), listOf("color", "createdByName").map { edited[it]!!.jsonPrimitive.content })

        // The third GET is the reload after the edit.
        compose.settle { backend.server.requestsTo("GET", "/s/alpha/api/waypoints").size >= 3 }
        compose.settle { compose.onAllNodesWithContentDescription("Options").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Options").performClick()
        // The menu item opens a confirmation whose upper-case button sends the DELETE.
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("DELETE").performClick()
        compose.settle { backend.server.lastRequest("DELETE", "/s/alpha/api/waypoints/camp") != null }
        compose.settle { compose.onAllNodesWithText("camp deleted").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun invalidNameKeepsSaveDisabled() {
        backend.server.answer("GET /s/alpha/api/waypoints", list)
        grantWrite()
        show()
        compose.settle { compose.onAllNodesWithText("Add").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Add").performClick()
        // The space and "!" break the name rule, so the hint appears.
        compose.onNodeWithText("Name").performTextReplacement("bad name!")
        compose.onNodeWithText("Use 1–32 letters, digits, _ or -.").assertExists()
        // Save is clicked but must send nothing while the name is invalid.
        compose.onNodeWithText("Save").performClick()
        compose.waitForIdle()
        assertEquals(null, backend.server.lastRequest("POST", "/s/alpha/api/waypoints"))
    }

    /**
     * `grantWrite` is not called, so teleporting needs no write rights.
     */
    @Test fun teleportsMeAndShowsServerRefusal() {
        backend.server.answer("GET /s/alpha/api/waypoints", list)
        // The refusal arrives as `ok` false with an error message.
        backend.server.answer("POST /s/alpha/api/shop/waypoints/go", """{"ok":false,"error":"You are offline"}""")
        show()
        compose.settle { compose.onAllNodesWithText("camp").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Teleport me").performClick()
        compose.onNodeWithText("TELEPORT ME").performClick()
        compose.settle { backend.server.lastRequest("POST", "/s/alpha/api/shop/waypoints/go") != null }
        // The body names the waypoint to teleport to.
        assertEquals("camp", backend.server.lastRequest("POST", "/s/alpha/api/shop/waypoints/go")!!.json().jsonObject["name"]!!.jsonPrimitive.content)
        compose.settle { compose.onAllNodesWithText("You are offline").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun loadErrorShowsErrorStateAndRetries() {
        // A 502 status with an error body.
        backend.server.answer("GET /s/alpha/api/waypoints", """{"error":"Agent may be offline"}""", 502)
        show()
        compose.settle { compose.onAllNodesWithText("Agent may be offline").fetchSemanticsNodes().isNotEmpty() }
        backend.server.answer("GET /s/alpha/api/waypoints", list)
        // Matched loosely because the retry label's case and wording around it are not fixed.
        compose.onNodeWithText("Retry", substring = true, ignoreCase = true).performClick()
        compose.settle { compose.onAllNodesWithText("camp").fetchSemanticsNodes().isNotEmpty() }
    }
}
