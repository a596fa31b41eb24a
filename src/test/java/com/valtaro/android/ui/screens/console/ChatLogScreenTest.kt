/*
 * Exercises the chat log screen for server alpha: reading and searching lines, paging with "Load
 * more", the automatic refresh, sending a message as the server, and error handling. chat builds
 * the JSON reply, and open answers the chat route with it before building the view model.
 * Answering the route again mid-test changes what the next load, page or timed refresh sees, and
 * the recorded query or body is then checked.
 */
package com.valtaro.android.ui.screens.console

import android.os.Looper
import com.valtaro.android.settle
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import java.time.Duration
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatLogScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Each pair becomes one line with the sender, a platformId derived from it, a fixed timestamp
     * and the global channel. Values are spliced in without escaping, so they must not contain
     * quotes.
     */
    private fun chat(vararg lines: Pair<String, String>) = lines.joinToString(",", """{"lines":[""", "]}") { (who, text) ->
        """{"senderName":"$who","platformId":"EOS_$who","message":"$text","ts":"2026-12-16T10:15:00Z","channel":"global"}"""
    }

    private fun open(body: String, status: Int = 200) {
        backend.server.answer("GET /s/alpha/api/chat", body, status)
        val vm = ChatLogViewModel_Factory.newInstance(backend.api)
        compose.setContent { ChatLogScreen(serverSlug = "alpha", onBackClick = {}, viewModel = vm) }
    }

    private fun waitForText(text: String, substring: Boolean = false) =
        compose.settle { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun readsAndSearchesTheChat() {
        open(chat("Ana" to "hello", "Bo" to "raid tonight"))
        waitForText("hello")
        compose.onNodeWithText("raid tonight").assertExists()
        // The first load asks for 100 lines.
        assertEquals("limit=100", backend.server.lastRequest("GET", "/s/alpha/api/chat")!!.query)
        // The first text field is the search box. Matching ignores case: "RAID" keeps "raid
        // tonight" and hides "hello".
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("RAID")
        compose.waitForIdle()
        compose.onNodeWithText("hello").assertDoesNotExist()
        compose.onNodeWithText("raid tonight").assertExists()
    }

    @Test
    fun loadMoreAsksForTheNextHundred() {
        // Exactly 100 lines fill the first page of 100, so the screen offers "Load more".
        open(chat(*Array(100) { "P$it" to "line $it" }))
        waitForText("line 0")
        // The next reply has 150 lines for a limit of 200, fewer than asked, so "Load more" must
        // disappear after it.
        backend.server.answer("GET /s/alpha/api/chat", chat(*Array(150) { "P$it" to "line $it" }))
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Load more"))
        compose.onNodeWithText("Load more").performClick()
        compose.settle { backend.server.lastRequest("GET", "/s/alpha/api/chat")!!.query == "limit=200" }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("line 149"))
        compose.onNodeWithText("Load more").assertDoesNotExist()
    }

    @Test
    fun refreshesOnItsOwnEveryFiveSeconds() {
        open(chat("Ana" to "hello"))
        waitForText("hello")
        backend.server.answer("GET /s/alpha/api/chat", chat("Ana" to "hello", "Bo" to "anyone on?"))
        // Five seconds of main-looper time is enough for the screen to reload on its own and pick
        // up the new reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitForText("anyone on?")
    }

    @Test
    fun sendsAMessageAsTheServer() {
        backend.server.answer("POST /s/alpha/api/say", """{"payload":{"ok":true}}""")
        open(chat("Ana" to "hello"))
        waitForText("hello")
        // The send button stays disabled while the message field is empty.
        compose.onNodeWithContentDescription("Send chat message").assertIsNotEnabled()
        // The second text field is the message input; the first is the search box.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("restart in 5")
        compose.onNodeWithContentDescription("Send chat message").performClick()
        waitForText("Message sent")
        val sent = backend.server.lastRequest("POST", "/s/alpha/api/say")!!.json().jsonObject
        assertEquals("restart in 5", sent["message"]!!.jsonPrimitive.content)
        // Messages are sent with the sender name "Server".
        assertEquals("Server", sent["senderName"]!!.jsonPrimitive.content)
    }

    @Test
    fun loadFailureShowsTheErrorAndARejectedSendShowsWhy() {
        open("""{"error":"down"}""", status = 503)
        // The load error is shown by status, as text containing "HTTP 503".
        waitForText("HTTP 503", substring = true)
        backend.server.answer("GET /s/alpha/api/chat", chat("Ana" to "hello"))
        compose.onNodeWithText("RETRY").performClick()
        waitForText("hello")
        // A rejected send returns an error object, and its message field is what the screen shows.
        backend.server.answer("POST /s/alpha/api/say", """{"error":{"code":"muted","message":"Server chat is muted"}}""")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("hi")
        compose.onNodeWithContentDescription("Send chat message").performClick()
        waitForText("Server chat is muted")
    }
}
