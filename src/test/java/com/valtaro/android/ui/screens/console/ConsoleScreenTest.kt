/*
 * Tests the console screen for server alpha: showing the backfill, attaching the live event stream
 * with the session token, running commands, autocomplete, command history, clearing, and failures.
 * open answers the recent, commands and, optionally, stream routes before building the view model
 * with both the api and the session. Stream work is posted to the main looper, so the tests idle
 * that looper inside their wait conditions.
 */
package com.valtaro.android.ui.screens.console

import android.os.Looper
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsoleScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * One backfilled line. Its timestamp is rendered as time only, without date or milliseconds,
     * giving "10:00:00 [INF] Server started".
     */
    private val backfill = """{"lines":[{"seq":1,"at":"2026-12-16T10:00:00.123Z","level":"INF","text":"Server started"}]}"""

    /**
     * live is the raw event-stream body. With stream false, the stream route is left unanswered.
     */
    private fun open(recent: String = backfill, recentStatus: Int = 200, commands: String = COMMANDS, stream: Boolean = true, live: String? = null) {
        backend.server.answer("GET /s/alpha/api/console/recent", recent, recentStatus)
        backend.server.answer("GET /s/alpha/api/commands", commands)
        // An event stream that sends the [live] events (none by default) and ends.
        if (stream) backend.server.answer("GET /s/alpha/api/console/stream", live, headers = mapOf("Content-Type" to "text/event-stream"))
        val vm = ConsoleViewModel_Factory.newInstance(backend.api, backend.session)
        compose.setContent { ConsoleScreen(serverSlug = "alpha", onNavigateBack = {}, viewModel = vm) }
    }

    /**
     * Waits through compose.waitUntil with a 10 second limit instead of settle.
     */
    private fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    private fun run(command: String) {
        // Only one text field exists on this screen, so onNode finds the command input without
        // ambiguity.
        compose.onNode(hasSetTextAction()).performTextInput(command)
        compose.onNodeWithContentDescription("Send").performClick()
    }

    @Test
    fun tailsTheBackfillThenAttachesTheLiveStreamWithTheSessionToken() {
        open()
        waitForText("10:00:00 [INF] Server started")
        // The stream is opened from the main looper once the command list has come back.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("GET", "/s/alpha/api/console/stream") != null }
        val stream = backend.server.lastRequest("GET", "/s/alpha/api/console/stream")!!
        // The token comes from the session passed into the view model.
        assertEquals("Bearer test-token", stream.header("Authorization"))
        assertEquals("text/event-stream", stream.header("Accept"))
        // The backfill asks for the last 500 lines.
        assertEquals("limit=500", backend.server.lastRequest("GET", "/s/alpha/api/console/recent")!!.query)
    }

    @Test
    fun appendsLinesArrivingOnTheLiveStream() {
        // One event-stream frame: a "data: " line holding the JSON line, ended by a blank line.
        open(live = "data: {\"seq\":2,\"at\":\"2026-12-16T10:00:05Z\",\"level\":\"INF\",\"text\":\"Player joined\"}\n\n")
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodes(hasText("10:00:05 [INF] Player joined")).fetchSemanticsNodes().isNotEmpty() }
        // The live line is added after the backfill rather than replacing it.
        compose.onNodeWithText("10:00:00 [INF] Server started").assertExists()
    }

    @Test
    fun runsACommandAndShowsItsOutput() {
        // The output ends in a newline, yet the screen must show exactly "said hi", without it.
        backend.server.answer("POST /s/alpha/api/console", """{"payload":{"ok":true,"output":"said hi\n"}}""")
        open()
        waitForText("Server started", substring = true)
        run("say hi")
        waitForText("said hi")
        // Each command is echoed with a "> " prefix.
        compose.onNodeWithText("> say hi").assertExists()
        val sent = backend.server.lastRequest("POST", "/s/alpha/api/console")!!.json().jsonObject
        assertEquals("say hi", sent["command"]!!.jsonPrimitive.content)
    }

    @Test
    fun suggestsCommandsByNameOrAliasAndFillsTheChosenOne() {
        open()
        waitForText("Server started", substring = true)
        // "st" is not a prefix of "settime" and matches only through its alias, while "say"
        // matches neither and is hidden.
        compose.onNode(hasSetTextAction()).performTextInput("st")
        waitForText("settime")
        compose.onNodeWithText("settime").performClick()
        // Choosing a suggestion fills in the name followed by a space, ready for arguments.
        compose.onNode(hasSetTextAction()).assert(hasText("settime "))
        compose.onNodeWithText("say").assertDoesNotExist()
    }

    @Test
    fun stepsThroughTheCommandHistory() {
        backend.server.answer("POST /s/alpha/api/console", """{"payload":{"ok":true,"output":""}}""")
        open()
        waitForText("Server started", substring = true)
        run("say hi")
        // An empty output is shown as "(no output)".
        waitForText("(no output)")
        run("version")
        waitForText("> version")
        // Previous steps back from the newest entry (version, then say hi), and Next moves forward
        // again.
        compose.onNodeWithContentDescription("Previous").performClick()
        compose.onNode(hasSetTextAction()).assert(hasText("version"))
        compose.onNodeWithContentDescription("Previous").performClick()
        compose.onNode(hasSetTextAction()).assert(hasText("say hi"))
        compose.onNodeWithContentDescription("Next").performClick()
        compose.onNode(hasSetTextAction()).assert(hasText("version"))
    }

    @Test
    fun clearEmptiesTheOutput() {
        open()
        waitForText("Server started", substring = true)
        compose.onNodeWithContentDescription("Clear").performClick()
        // With every line cleared, the placeholder text appears.
        waitForText("Waiting for console output…")
        compose.onNodeWithText("Server started", substring = true).assertDoesNotExist()
    }

    @Test
    fun failedLoadShowsTheErrorThenRetryAndFailedCommandsShowInline() {
        // With no stream either, the error stays on screen (an opened stream would clear it).
        open(recent = """{"error":"boom"}""", recentStatus = 500, commands = """{"agentOffline":true}""", stream = false)
        // The recent route fails with 500 and the stream route is unanswered; the text expected is
        // "stream HTTP 404".
        waitForText("stream HTTP 404")
        backend.server.answer("GET /s/alpha/api/console/recent", backfill)
        compose.onNodeWithText("RETRY").performClick()
        waitForText("Server started", substring = true)
        // agentOffline in the commands reply shows this notice in place of autocomplete.
        compose.onNodeWithText("Agent offline · autocomplete unavailable").assertExists()
        backend.server.answer("POST /s/alpha/api/console", """{"error":"agent"}""", status = 502)
        run("say hi")
        // A failed command is shown inline with a "! " prefix and the HTTP status.
        waitForText("! HTTP 502", substring = true)
    }

    private companion object {
        /**
         * Provides three commands, one of which, settime, has the alias "st" used by the
         * autocomplete test.
         */
        const val COMMANDS = """{"commands":[{"name":"say"},{"name":"settime","aliases":["st"]},{"name":"version"}]}"""
    }
}
