/*
 * Drives the monitor settings screen under Robolectric against a scripted backend. It checks that
 * a save patches only the changed properties, that an edit made during a save is not lost, that an
 * unchanged save sends no request, that a refusal's error is shown, and that a failed load can be
 * retried. Each test registers its backend answers before open builds the view model and sets the
 * screen, because the screen requests the settings as soon as it is shown. Waiting goes through
 * settle with a condition on the semantics tree or on the recorded requests.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.ui.test.hasSetTextAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonitorSettingsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val path = "/api/my/tenants/t1/servers/alpha/monitor/settings"
    /**
     * Only ServerName is editable, so it is the single text field that hasSetTextAction finds.
     * ServerPort's value 26900 is the text the tests wait for as a sign that loading finished.
     */
    private val settings = """{"properties":[
        {"name":"ServerName","value":"Alpha","editable":true},
        {"name":"ServerPort","value":"26900","editable":false}]}"""

    /**
     * Defaults to a 200 answer with the two-property body; passing another body and status lets a
     * test start from a failed load.
     */
    private fun open(body: String = settings, status: Int = 200) {
        backend.server.answer("GET $path", body, status)
        val vm = MonitorSettingsViewModel_Factory.newInstance(backend.api)
        compose.setContent { MonitorSettingsScreen(tenantSlug = "t1", serverSlug = "alpha", onBack = {}, viewModel = vm) }
    }

    private fun waitForText(text: String, substring: Boolean = false) =
        compose.settle { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun editsAndSavesOnlyTheChangedProperties() {
        // restartNeeded true is what selects the longer message about a restart that the test
        // waits for.
        backend.server.answer("PATCH $path", """{"saved":true,"restartNeeded":true}""")
        open()
        waitForText("26900")
        compose.onNode(hasSetTextAction()).performTextReplacement("Alpha PvE")
        compose.onNodeWithText("SAVE").performClick()
        waitForText("Settings saved. Restart required to apply them.")
        val patch = backend.server.lastRequest("PATCH", path)!!
        val properties = patch.json().jsonObject["properties"]!!.jsonObject
        // Only the edited ServerName is in the map; the read-only ServerPort and any unchanged
        // value stay out of the PATCH.
        assertEquals(mapOf("ServerName" to "Alpha PvE"), properties.mapValues { it.value.jsonPrimitive.content })
        // Each save request must carry a non-blank Idempotency-Key header.
        assertTrue(patch.header("Idempotency-Key")!!.isNotBlank())
    }

    @Test
    fun anEditMadeWhileASaveRunsIsSentByTheNextSave() {
        // The seed wrapper holds the PATCH answer for 1000 ms, which keeps the first save in
        // flight long enough to type a second value while SAVING… is shown.
        backend.server.loadSeedJson("""{"PATCH $path": {"delayMs": 1000, "body": {"saved": true}}}""")
        open()
        waitForText("26900")
        compose.onNode(hasSetTextAction()).performTextReplacement("Alpha PvE")
        compose.onNodeWithText("SAVE").performClick()
        waitForText("SAVING…")
        compose.onNode(hasSetTextAction()).performTextReplacement("Alpha PvP")
        // The second edit came after the first request body was built, so the next SAVE must still
        // count it as a change. The test waits for two PATCH requests and checks that the later
        // one carries the newer value.
        waitForText("Settings saved")
        compose.onNodeWithText("SAVE").performClick()
        compose.settle { backend.server.requestsTo("PATCH", path).size == 2 }
        val properties = backend.server.lastRequest("PATCH", path)!!.json().jsonObject["properties"]!!.jsonObject
        assertEquals("Alpha PvP", properties["ServerName"]!!.jsonPrimitive.content)
    }

    @Test
    fun unchangedSaveSendsNothingAndRefusalsShowTheReason() {
        open()
        waitForText("26900")
        // No PATCH answer is registered yet, so the zero-request assertion shows that an unchanged
        // form never reaches the network.
        compose.onNodeWithText("SAVE").performClick()
        waitForText("No changes to save")
        assertEquals(0, backend.server.requestsTo("PATCH", path).size)
        // A 200 reply with saved false counts as a refusal, and its error string is what the
        // screen must show.
        backend.server.answer("PATCH $path", """{"saved":false,"error":"Monitor is read-only"}""")
        compose.onNode(hasSetTextAction()).performTextReplacement("Beta")
        compose.onNodeWithText("SAVE").performClick()
        waitForText("Monitor is read-only")
    }

    @Test
    fun loadFailureOffersARetry() {
        // The response is a 504 with a JSON error body, and the screen must show text containing
        // "HTTP 504": the status is surfaced rather than the body's error.
        open("""{"error":"offline"}""", status = 504)
        waitForText("HTTP 504", substring = true)
        // The GET answer is registered again with the good body before RETRY, so the retried load
        // succeeds.
        backend.server.answer("GET $path", settings)
        compose.onNodeWithText("RETRY").performClick()
        waitForText("26900")
    }
}
