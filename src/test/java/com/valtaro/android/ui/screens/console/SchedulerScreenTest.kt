/*
 * Drives the scheduler screen for server slug "alpha" against a stubbed HTTP backend and checks
 * both what the UI shows and what it sends. Each test first calls open, which registers the
 * task-list reply, builds the view model on the backend's API and sets the screen content. Later
 * steps register a reply before the click that triggers the request. They then wait for the result
 * text and inspect the recorded request. The single fixture task with id 7 supplies every
 * /scheduler/7 path used below.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.ui.test.hasSetTextAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import java.net.URLDecoder
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchedulerScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * One enabled task with id 7 and cron "0 4 * * *". Its name is the readiness signal in open,
     * and its cron is checked again after the toggle.
     */
    private val nightly = """{"tasks":[{"id":7,"name":"Nightly restart","kind":"command","payload":"shutdown","cron":"0 4 * * *","enabled":true,"human":"at 04:00"}]}"""

    /**
     * The list reply must be registered before the view model exists so that its first load sees
     * it. Only a 200 list waits for the task name, since an error reply never shows it.
     */
    private fun open(list: String = nightly, status: Int = 200) {
        backend.server.answer("GET /s/alpha/api/scheduler", list, status)
        val vm = SchedulerViewModel_Factory.newInstance(backend.api)
        compose.setContent { SchedulerScreen(serverSlug = "alpha", onBackClick = {}, viewModel = vm) }
        if (status == 200) waitForText("Nightly restart")
    }

    private fun waitForText(text: String, substring: Boolean = false) =
        compose.settle { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Parses the JSON body of the latest matching request; the !! fails the test if no such
     * request was sent.
     */
    private fun body(method: String, path: String) = backend.server.lastRequest(method, path)!!.json().jsonObject

    @Test
    fun createsATaskAfterPreviewingItsSchedule() {
        open()
        backend.server.answer("GET /s/alpha/api/scheduler/preview", """{"valid":true,"human":"every day at 06:00","nextRuns":["2026-12-17T06:00:00Z"]}""")
        backend.server.answer("POST /s/alpha/api/scheduler", null)
        compose.onNodeWithContentDescription("Add Task").performClick()
        // The add form's text fields are taken in screen order: name, cron expression, payload.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Morning notice")
        fields[1].performTextInput("0 6 * * *")
        fields[2].performTextInput("say Good morning")
        compose.onNodeWithText("Preview").performClick()
        waitForText("every day at 06:00")
        // Decoding the whole query and comparing it exactly also proves that the preview sends
        // only the cron parameter.
        assertEquals("cron=0 6 * * *", URLDecoder.decode(backend.server.lastRequest("GET", "/s/alpha/api/scheduler/preview")!!.query, "UTF-8"))
        compose.onNodeWithText("SAVE").performClick()
        waitForText("Task \"Morning notice\" created")
        val sent = body("POST", "/s/alpha/api/scheduler")
        assertEquals("0 6 * * *", sent["cron"]!!.jsonPrimitive.content)
        assertEquals("say Good morning", sent["payload"]!!.jsonPrimitive.content)
        // The kind is never picked in the form, so "command" is the value the form starts with.
        assertEquals("command", sent["kind"]!!.jsonPrimitive.content)
    }

    @Test
    fun editsAndDisablesATask() {
        open()
        backend.server.answer("PUT /s/alpha/api/scheduler/7", null)
        compose.onNodeWithText("Edit").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Nightly reboot")
        compose.onNodeWithText("SAVE").performClick()
        waitForText("Task \"Nightly reboot\" updated")
        assertEquals("Nightly reboot", body("PUT", "/s/alpha/api/scheduler/7")["name"]!!.jsonPrimitive.content)
        // The only toggleable node is the task's enabled switch, which the fixture has on, so one
        // click sends enabled=false.
        compose.onNode(isToggleable()).performClick()
        waitForText("Task \"Nightly restart\" updated")
        val toggled = body("PUT", "/s/alpha/api/scheduler/7")
        assertFalse(toggled["enabled"]!!.jsonPrimitive.boolean)
        // The toggle body still carries the unchanged cron, so the PUT sends the task's other
        // fields along with the flipped flag.
        assertEquals("0 4 * * *", toggled["cron"]!!.jsonPrimitive.content)
    }

    @Test
    fun deletesOnlyAfterConfirming() {
        open()
        backend.server.answer("DELETE /s/alpha/api/scheduler/7", null)
        compose.onNodeWithText("Delete").performClick()
        // Cancelling the first confirmation must send nothing; the count of one below proves that
        // only the confirmed delete reached the server.
        compose.onNodeWithText("CANCEL").performClick()
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("DELETE").performClick()
        waitForText("Task deleted")
        assertEquals(1, backend.server.requestsTo("DELETE", "/s/alpha/api/scheduler/7").size)
        // Once the only task is gone, the empty-state text must be shown.
        compose.onNodeWithText("No scheduled tasks yet.").assertExists()
    }

    @Test
    fun testRunAndRunNowReportTheAgentOutput() {
        open()
        backend.server.answer("POST /s/alpha/api/scheduler/7/test", """{"ok":true,"output":"dry run ok"}""")
        backend.server.answer("POST /s/alpha/api/scheduler/7/run-now", """{"ok":true,"output":"restarting"}""")
        compose.onNodeWithText("Test").performClick()
        // Test and Run each open a confirmation whose upper-case button sends the request; the
        // reply's output is then shown after a result prefix.
        compose.onNodeWithText("TEST").performClick()
        waitForText("Test result: dry run ok")
        compose.onNodeWithText("Run").performClick()
        compose.onNodeWithText("RUN").performClick()
        waitForText("Run result: restarting")
    }

    @Test
    fun failuresShowTheServerReason() {
        // A 500 list reply shows its error string, and RETRY fetches again after the list has been
        // stubbed with the good reply.
        open(list = """{"error":"Scheduler unavailable"}""", status = 500)
        waitForText("Scheduler unavailable")
        backend.server.answer("GET /s/alpha/api/scheduler", nightly)
        compose.onNodeWithText("RETRY").performClick()
        waitForText("Nightly restart")
        // A 409 whose error is the code agent_offline is shown as a readable sentence rather than
        // the raw code.
        backend.server.answer("POST /s/alpha/api/scheduler/7/run-now", """{"error":"agent_offline"}""", status = 409)
        compose.onNodeWithText("Run").performClick()
        compose.onNodeWithText("RUN").performClick()
        waitForText("The server agent is offline")
        // A 200 reply with ok false still surfaces its output text.
        backend.server.answer("POST /s/alpha/api/scheduler/7/test", """{"ok":false,"output":"unknown command"}""")
        compose.onNodeWithText("Test").performClick()
        compose.onNodeWithText("TEST").performClick()
        waitForText("unknown command")
    }
}
