/*
 * Checks the panel config screen for server slug "alpha": loading the panel fields, editing and
 * saving them, showing a rejected save, and retrying after a failed load. open registers the GET
 * answer before building the view model and setting the screen. The save answer is registered only
 * after the form has loaded, since nothing is posted until SAVE.
 */
package com.valtaro.android.ui.screens.panel

import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PanelConfigScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private fun waitFor(text: String) =
        compose.settle { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun open(panel: String) {
        backend.server.answer("GET /s/alpha/api/panel", panel)
        val vm = PanelViewModel_Factory.newInstance(backend.api)
        compose.setContent { PanelConfigScreen(serverSlug = "alpha", onNavigateBack = {}, model = vm) }
    }

    @Test
    fun loadsEditsAndSavesThePanel() {
        open("""{"header_title": "Refuge", "header_motto": "Stay alive"}""")
        waitFor("Stay alive")
        // The title field is found by its current value and cleared; once empty, it is found again
        // by its label, "Header title", to type the new value.
        compose.onNodeWithText("Refuge").performTextClearance()
        compose.onNodeWithText("Header title").performTextInput("Haven")
        backend.server.answer("POST /s/alpha/api/panel/save", """{"ok": true}""")
        compose.onNodeWithText("SAVE").performClick()
        waitFor("Panel saved")
        val body = backend.server.lastRequest("POST", "/s/alpha/api/panel/save")!!.json().jsonObject
        assertEquals("Haven", body["header_title"]!!.jsonPrimitive.content)
        // The untouched motto is posted too, so the save sends the whole form rather than only the
        // edited field.
        assertEquals("Stay alive", body["header_motto"]!!.jsonPrimitive.content)
    }

    @Test
    fun aRejectedSaveIsShown() {
        open("""{"header_title": "Refuge"}""")
        waitFor("Refuge")
        // A 200 reply with ok false is a rejection, and its error text must appear.
        backend.server.answer("POST /s/alpha/api/panel/save", """{"ok": false, "error": "bad accent"}""")
        compose.onNodeWithText("SAVE").performClick()
        waitFor("bad accent")
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoads() {
        // A 500 load shows a RETRY button; the GET answer is then replaced so the retried load
        // returns the title.
        backend.server.answer("GET /s/alpha/api/panel", """{"error": "boom"}""", 500)
        val vm = PanelViewModel_Factory.newInstance(backend.api)
        compose.setContent { PanelConfigScreen(serverSlug = "alpha", onNavigateBack = {}, model = vm) }
        waitFor("RETRY")
        backend.server.answer("GET /s/alpha/api/panel", """{"header_title": "Refuge"}""")
        compose.onNodeWithText("RETRY").performClick()
        waitFor("Refuge")
    }
}
