/*
 * Tests the XML config editor for server "alpha": the header and validation status, the raw view,
 * saving only edited properties, a rejected save, and a reload that first asks about pending
 * edits. `open` registers one config with two properties and waits for "ServerName". Edits change
 * a property's value field, which drives the CHANGED badge and the change count on the save
 * button. The POST body's first field is read as the array of updates.
 */
package com.valtaro.android.ui.screens.xml

import androidx.compose.ui.test.hasAnyAncestor
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XmlConfigScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Two properties, only the first with a description; the raw XML feeds the Raw view.
     */
    private val config = """{"exists": true, "path": "/game/serverconfig.xml",
        "raw": "<ServerSettings><property name=\"ServerName\" value=\"Alpha\"/></ServerSettings>",
        "properties": [{"index": 0, "name": "ServerName", "value": "Alpha", "desc": "Shown in the browser"},
                       {"index": 1, "name": "EACEnabled", "value": "true"}]}"""

    private fun waitFor(text: String) =
        compose.settle { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Before
    fun open() {
        backend.server.answer("GET /s/alpha/api/xml-config", config)
        val vm = XmlViewModel_Factory.newInstance(backend.api)
        compose.setContent { XmlConfigScreen(serverSlug = "alpha", onNavigateBack = {}, model = vm) }
        waitFor("ServerName")
    }

    @Test
    fun showsHeaderStatusAndRawView() {
        // The file name and the full path are expected as separate nodes.
        compose.onNodeWithText("serverconfig.xml").assertExists()
        compose.onNodeWithText("/game/serverconfig.xml").assertExists()
        compose.onNodeWithText("Config not checked yet").assertExists()
        compose.onNodeWithText("Validate").performClick()
        waitFor("Validation passed")
        compose.onNodeWithText("Raw").performClick()
        waitFor("<ServerSettings>")
    }

    @Test
    fun editsAPropertyAndSavesOnlyTheChangedValue() {
        // Clearing "Alpha" counts as one change even though the value becomes empty.
        compose.onNodeWithText("Alpha").performTextClearance()
        compose.onNodeWithText("Shown in the browser").assertExists()
        // Exactly one badge, since EACEnabled was not touched.
        compose.onAllNodesWithText("CHANGED").fetchSemanticsNodes().let { assertEquals(1, it.size) }
        backend.server.answer("POST /s/alpha/api/xml-config", """{"ok": true, "changed": 1}""")
        compose.onNodeWithText("Save 1 changes").performClick()
        waitFor("Saved 1 setting")
        // The first field of the body is taken whatever its key, and it must hold the updates
        // array.
        val updates = backend.server.lastRequest("POST", "/s/alpha/api/xml-config")!!.json().jsonObject.values.first().jsonArray
        assertEquals(1, updates.size)
        assertEquals("ServerName", updates[0].jsonObject["name"]!!.jsonPrimitive.content)
        // The cleared value is sent as an empty string, not left out.
        assertEquals("", updates[0].jsonObject["value"]!!.jsonPrimitive.content)
    }

    @Test
    fun aRejectedSaveShowsTheServerError() {
        // Appending "X" gives "AlphaX", one changed setting.
        compose.onNodeWithText("Alpha").performTextInput("X")
        backend.server.answer("POST /s/alpha/api/xml-config", """{"ok": false, "error": "disk is read-only"}""")
        compose.onNodeWithText("Save 1 changes").performClick()
        waitFor("disk is read-only")
    }

    @Test
    fun reloadWithPendingEditsAsksFirstAndAFailedLoadShowsTheError() {
        compose.onNodeWithText("Alpha").performTextInput("X")
        // With pending edits, Reload asks for confirmation instead of loading.
        compose.onNodeWithText("Reload").performClick()
        waitFor("Reloading will discard 1 changed setting.")
        // The answer is swapped before confirming, so the reload meets a missing file.
        backend.server.answer("GET /s/alpha/api/xml-config", """{"exists": false}""")
        // The dialog's Reload button, not the toolbar one clicked above.
        compose.onNode(hasText("Reload") and hasAnyAncestor(isDialog())).performClick()
        waitFor("serverconfig.xml was not found")
        // Discarding edits must not save them.
        assertNull(backend.server.lastRequest("POST", "/s/alpha/api/xml-config"))
    }
}
