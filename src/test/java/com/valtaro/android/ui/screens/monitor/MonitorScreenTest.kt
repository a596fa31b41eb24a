/*
 * Robolectric Compose tests for the monitor screen against canned status, action, console and
 * ports answers from the TestBackend server. Each test registers the status answer, builds a fresh
 * view model, and composes the screen with navigation lambdas that record their calls in opened.
 * Tests advance the main looper to let status polling run, reach lower buttons by scrolling the
 * list, and confirm lifecycle actions through dialogs. They then check the request bodies, headers
 * and queries that reach the server, along with the clipboard contents after a pairing code is
 * copied.
 */
package com.valtaro.android.ui.screens.monitor

import android.content.ClipboardManager
import com.valtaro.android.settle
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.valtaro.android.TestBackend
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MonitorScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val base = "/api/my/tenants/t1/servers/alpha/monitor"
    /**
     * Each navigation lambda appends a tag here, so a test can check which lambdas fired and in
     * what order.
     */
    private val opened = mutableListOf<String>()

    /**
     * Only the online flag varies, so a polling test can swap the ONLINE state for OFFLINE with
     * one new answer.
     */
    private fun status(online: Boolean = true) = """{"attached":true,"online":$online,"monitorVersion":"1.4.2",
        "scopes":["monitor:console","monitor:config:read","monitor:backups"],
        "capabilities":["console.stream","settings.safe.v1","backups.smart.v1"],
        "canStart":true,"canStop":true,"canRestart":true,"agentId":"agent-1","agentType":"monitor","agentStatus":"connected"}"""

    /**
     * The answer is registered before the view model is built, so its first status fetch gets this
     * body and code.
     */
    private fun open(body: String = status(), code: Int = 200) {
        backend.server.answer("GET $base", body, code)
        val vm = MonitorViewModel_Factory.newInstance(backend.api)
        compose.setContent {
            MonitorScreen(
                tenantSlug = "t1", serverSlug = "alpha", onNavigateBack = { opened += "back" },
                onSettingsClick = { opened += "settings" }, onBackupsClick = { opened += "backups" },
                onModsClick = { opened += "mods" }, viewModel = vm,
            )
        }
    }

    private fun waitForText(text: String, substring: Boolean = false) =
        compose.settle { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The list is scrolled to the node first, because lower buttons in the single scrollable
     * container may not be composed or reachable yet.
     */
    private fun clickInList(text: String) {
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        compose.onNodeWithText(text).performClick()
    }

    private fun confirmInDialog(label: String) = compose.onNode(hasText(label) and hasAnyAncestor(isDialog())).performClick()

    @Test
    fun showsTheStatusAndPollsIt() {
        open()
        waitForText("ONLINE")
        compose.onNodeWithText("1.4.2").assertExists()
        backend.server.answer("GET $base", status(online = false))
        // Five seconds of main-looper time lets the status poll run again. The test relies on the
        // poll interval being no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitForText("OFFLINE")
        // The path filter counts only requests to the status path itself, and at least two are
        // needed: the first load and one poll.
        assertTrue(backend.server.requestsTo("GET", base).count { it.path == base } >= 2)
    }

    @Test
    fun pairsTheAgentAndCopiesTheCode() {
        backend.server.answer("POST $base/pair-code", """{"code":"K7Q-44X","expiresAtUtc":"2026-12-16T12:10:00Z"}""")
        // An unattached status is expected to show the unpaired state with a PAIR action.
        open("""{"attached":false}""")
        waitForText("NOT PAIRED")
        compose.onNodeWithText("PAIR").performClick()
        waitForText("K7Q-44X")
        compose.onNodeWithText("Copy Code").performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals("K7Q-44X", clipboard!!.primaryClip!!.getItemAt(0).text.toString())
        // The raw body must contain allowLifecycle set to true, written with no space around the
        // colon.
        assertTrue(backend.server.lastRequest("POST", "$base/pair-code")!!.body.contains("\"allowLifecycle\":true"))
        compose.onNodeWithText("Done").performClick()
        // Done must dismiss the code display, so the code text no longer exists anywhere on
        // screen.
        compose.onNodeWithText("K7Q-44X").assertDoesNotExist()
    }

    @Test
    fun unpairsAfterConfirming() {
        backend.server.answer("DELETE $base", """{"revoked":true}""")
        open()
        waitForText("ONLINE")
        clickInList("UNPAIR AGENT")
        confirmInDialog("UNPAIR")
        waitForText("NOT PAIRED")
        compose.onNodeWithText("Unpaired").assertExists()
    }

    @Test
    fun startsAndConfirmsStopAndRestart() {
        // All three lifecycle endpoints answer accepted before the screen opens.
        for (action in listOf("start", "stop", "restart")) backend.server.answer("POST $base/$action", """{"accepted":true}""")
        open()
        waitForText("ONLINE")
        clickInList("START")
        waitForText("Start initiated")
        assertTrue(backend.server.lastRequest("POST", "$base/start")!!.header("Idempotency-Key")!!.isNotBlank())
        clickInList("STOP")
        // STOP only opens a confirm dialog, so no stop request may exist before confirmInDialog
        // runs.
        assertEquals(0, backend.server.requestsTo("POST", "$base/stop").size)
        confirmInDialog("STOP")
        waitForText("Stop initiated")
        clickInList("RESTART")
        confirmInDialog("RESTART")
        waitForText("Restart initiated")
    }

    @Test
    fun consoleTabShowsTheAgentConsole() {
        backend.server.answer("GET $base/console", """{"online":true,"next":5,"lines":[{"sequence":5,"atUtc":"2026-12-16T10:00:00Z","text":"Player joined"}]}""")
        open()
        waitForText("ONLINE")
        compose.onNodeWithText("CONSOLE").performClick()
        waitForText("10:00:00 Player joined")
        compose.onNodeWithText("CONSOLE ONLINE", substring = true).assertExists()
        // The first console request must start after sequence 0 with a page limit of 200.
        assertEquals("after=0&limit=200", backend.server.requestsTo("GET", "$base/console").first().query)
    }

    @Test
    fun portsTabShowsEachPort() {
        backend.server.answer("GET $base/ports", """{"ports":[{"role":"game","port":26900,"protocol":"TCP","listening":true}],"note":"Checked from the panel"}""")
        open()
        waitForText("ONLINE")
        compose.onNodeWithText("PORTS").performClick()
        waitForText("Checked from the panel")
        compose.onNodeWithText("game").assertExists()
        // OPEN is the text expected for a port whose listening flag is true.
        compose.onNodeWithText("OPEN").assertExists()
    }

    @Test
    fun headerOpensSettingsBackupsAndMods() {
        open()
        waitForText("ONLINE")
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithContentDescription("Backups").performClick()
        compose.onNodeWithContentDescription("Mods").performClick()
        // The list must equal the click order exactly, and no back tag may appear.
        assertEquals(listOf("settings", "backups", "mods"), opened)
    }

    @Test
    fun failuresShowTheUnavailableStateAndRefusedActions() {
        // A 502 on the status call leads to the unavailable state. The status answer is replaced
        // before RETRY so the retry loads normally.
        open("""{"error":"down"}""", code = 502)
        waitForText("MONITOR UNAVAILABLE")
        backend.server.answer("GET $base", status())
        // This answer has a 200 status but accepted false. The screen is expected to show its
        // error text rather than a success message.
        backend.server.answer("POST $base/start", """{"accepted":false,"error":"Server is already starting"}""")
        compose.onNodeWithText("RETRY").performClick()
        waitForText("ONLINE")
        clickInList("START")
        waitForText("Server is already starting")
    }
}
