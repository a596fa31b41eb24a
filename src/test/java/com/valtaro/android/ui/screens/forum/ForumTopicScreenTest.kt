/*
 * Drives ForumTopicScreen under Robolectric against TestBackend's fake server, which each test
 * primes with canned JSON keyed by method and path before the screen is composed. The shared topic
 * fixture gives every test the same buttons to find by label; the test clicks them, then checks
 * the request the screen sent: its path, its query or its JSON body. Extra answers are registered
 * before open(), which composes the screen and waits until the loaded poll question appears. The
 * last test checks ForumHtmlBlock on its own, firing a finished-page callback with a WebView that
 * reports a fixed content height, and checks that the block takes that height.
 */
package com.valtaro.android.ui.screens.forum

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onNodeWithTag
import androidx.core.view.children
import com.valtaro.android.settle
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Robolectric lays the screen out at 480dp wide and 2000dp tall, so which rows are reachable
 * without scrolling depends on these sizes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class ForumTopicScreenTest {
    /**
     * The rule supplies both the fake server, whose answers are keyed by "METHOD path", and the
     * api object handed to each view model.
     */
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * The tests rely on this fixture: totalPages 2 brings up the "Next >" pager, reply 72 is
     * deleted and offers Restore, reply 70 is both mine and the accepted one, reply 71 is Cy's,
     * and canModerate puts the moderator items in the topic menu.
     */
    private val topic = """{"topic":{"id":7,"title":"Raid plans","status":"open","author":{"id":2,"displayName":"Ana"},"category":{"slug":"general"},
        "acceptedReplyId":70,"acceptedReply":{"id":70,"excerpt":"Use spikes","author":{"displayName":"Me"}},
        "poll":{"id":5,"question":"Which night?","options":[{"id":51,"label":"Friday"},{"id":52,"label":"Saturday"}]}},
        "replies":[{"id":70,"author":{"id":1,"displayName":"Me"},"mine":true},{"id":71,"author":{"id":3,"displayName":"Cy"}},
        {"id":72,"author":{"id":4,"displayName":"Dee"},"isDeleted":true}],"page":1,"totalPages":2,"signedIn":true,"canModerate":true}"""

    /**
     * aMissingTopicOffersRetry composes the screen by hand, because open() registers this fixture
     * for the same path as its 404 answer.
     */
    private fun open() {
        backend.server.answer("GET /api/forum/t/7", topic)
        val vm = ForumViewModel_Factory.newInstance(backend.api)
        // The empty lambdas and the null fill the screen's other parameters, so none of its
        // callbacks does anything in these tests.
        compose.setContent { ForumTopicScreen(7, 1, {}, { _, _ -> }, null, {}, vm) }
        // The poll question is only present in the loaded response, so seeing it means the first
        // load has finished.
        waitForText("Which night?")
    }

    /**
     * substring = true lets a match inside a longer label count, so a message shown as part of a
     * larger line is still found.
     */
    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * lastRequest stays null until the fake server has recorded a call with that method and path.
     */
    private fun waitForCall(method: String, path: String) =
        compose.settle { backend.server.lastRequest(method, path) != null }

    /**
     * The last node with a scroll action serves as the container; performScrollToNode scrolls it
     * until a node containing the text is reached.
     */
    private fun scrollTo(text: String) =
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText(text, substring = true))

    /**
     * After an action opens its confirmation, the same label can appear twice, e.g. "Delete" on
     * the row and on the dialog; the tests rely on the confirm button being the last node with
     * that exact text.
     */
    private fun confirm(label: String) = compose.onAllNodes(hasText(label)).onLast().performClick()

    /**
     * The overflow menu is opened through its "Topic menu" content description before the item can
     * be tapped.
     */
    private fun menu(item: String) {
        compose.onNodeWithContentDescription("Topic menu").performClick()
        compose.onNodeWithText(item).performClick()
    }

    @Test
    fun showsTheTopicAndPagesThroughItsReplies() {
        open()
        // The fixture title "Raid plans" is shown upper-cased.
        compose.onNodeWithText("RAID PLANS").assertExists()
        scrollTo("Cy")
        // The pager sits after the replies, so the list has to be scrolled past Cy's reply before
        // "Next >" can be reached.
        scrollTo("Next >")
        compose.onNodeWithText("Next >").performClick()
        // The condition holds only once a topic request with exactly the query page=2 has been
        // sent.
        compose.settle { backend.server.lastRequest("GET", "/api/forum/t/7")!!.query == "page=2" }
    }

    @Test
    fun jumpsToTheAcceptedAnswer() {
        // Tapping the accepted excerpt asks this locate endpoint where reply 70 lives; here it
        // answers topic 7, page 1.
        backend.server.answer("GET /api/forum/r/70/locate", """{"topicId":7,"page":1}""")
        open()
        compose.onNodeWithText("Use spikes").performClick()
        waitForCall("GET", "/api/forum/r/70/locate")
    }

    @Test
    fun reactsToTheTopicAndMarksAReplyHelpful() {
        backend.server.answer("POST /api/forum/t/7/like", """{"liked":true}""")
        backend.server.answer("POST /api/forum/r/71/like", """{"liked":true}""")
        open()
        // More than one "Like 0" may be shown; the first one is the topic's, as the request path
        // checked next shows.
        compose.onAllNodes(hasText("Like 0")).onFirst().performClick()
        waitForCall("POST", "/api/forum/t/7/like")
        assertEquals("""{"kind":"like"}""", backend.server.lastRequest("POST", "/api/forum/t/7/like")!!.body)
        scrollTo("Cy")
        // Index 1 picks the second "Helpful" button, which has to be reply 71's because the call
        // is checked against /r/71.
        compose.onAllNodes(hasText("Helpful"))[1].performClick()
        waitForCall("POST", "/api/forum/r/71/like")
        assertEquals("""{"kind":"helpful"}""", backend.server.lastRequest("POST", "/api/forum/r/71/like")!!.body)
    }

    @Test
    fun mutesTheTopic() {
        backend.server.answer("POST /api/forum/t/7/watch", """{"ok":true}""")
        open()
        menu("Mute topic")
        waitForText("Topic notifications muted.")
        // Muting goes through the watch endpoint with the state in the body.
        assertEquals("""{"state":"muted"}""", backend.server.lastRequest("POST", "/api/forum/t/7/watch")!!.body)
    }

    @Test
    fun postsAReply() {
        backend.server.answer("POST /api/forum/t/7/replies", """{"id":99}""")
        open()
        scrollTo("Reply")
        compose.onNodeWithText("Reply").performClick()
        // The last node that accepts text is the reply composer opened by the Reply button.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Count me in")
        compose.onNodeWithText("Post reply").performClick()
        waitForCall("POST", "/api/forum/t/7/replies")
        assertEquals("""{"bodyMarkdown":"Count me in"}""", backend.server.lastRequest("POST", "/api/forum/t/7/replies")!!.body)
    }

    @Test
    fun deletesAndRestoresReplies() {
        backend.server.answer("DELETE /api/forum/r/70", """{"ok":true}""")
        backend.server.answer("POST /api/forum/r/72/restore", """{"ok":true}""")
        open()
        scrollTo("Me")
        // Index 0 picks the Delete on reply 70, the one marked mine; the DELETE awaited below
        // confirms it.
        compose.onAllNodes(hasText("Delete"))[0].performClick()
        confirm("Delete")
        waitForCall("DELETE", "/api/forum/r/70")
        // Only reply 72 is deleted, so its row is the one with Restore.
        scrollTo("Restore")
        compose.onNodeWithText("Restore").performClick()
        confirm("Restore")
        waitForCall("POST", "/api/forum/r/72/restore")
    }

    @Test
    fun acceptsAndClearsTheAcceptedAnswer() {
        backend.server.answer("POST /api/forum/t/7/accept", """{"ok":true}""")
        open()
        scrollTo("Cy")
        compose.onNodeWithText("Accept").performClick()
        confirm("Accept")
        waitForText("Accepted answer updated.")
        // Accepting Cy's reply sends its id; clearing sends the same endpoint a null replyId.
        assertEquals("""{"replyId":71}""", backend.server.lastRequest("POST", "/api/forum/t/7/accept")!!.body)
        compose.onNodeWithText("Clear accepted").performClick()
        confirm("Clear")
        waitForText("Accepted answer cleared.")
        assertEquals("""{"replyId":null}""", backend.server.lastRequest("POST", "/api/forum/t/7/accept")!!.body)
    }

    @Test
    fun votesInAndClosesThePoll() {
        backend.server.answer("POST /api/forum/polls/5/vote", """{"id":5,"question":"Which night?","voterCount":1,"myOptionIds":[52],
            "options":[{"id":51,"label":"Friday","votes":0},{"id":52,"label":"Saturday","votes":1}]}""")
        backend.server.answer("POST /api/forum/polls/5/close", """{"ok":true}""")
        open()
        // The second toggleable node is the Saturday option, id 52, which the body checked below
        // must contain.
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNodeWithText("Submit vote").performClick()
        // "1 voters" comes from the voterCount in the vote response.
        waitForText("1 voters")
        assertEquals("""{"optionIds":[52]}""", backend.server.lastRequest("POST", "/api/forum/polls/5/vote")!!.body)
        // Once a vote has gone in, the submit button reads "Update vote".
        compose.onNodeWithText("Update vote").assertExists()
        compose.onNodeWithText("Close poll").performClick()
        confirm("Close poll")
        waitForText("Poll closed.")
    }

    @Test
    fun moderatesTheTopic() {
        // status, lock and pin share one plain answer; pinning needs no confirmation, unlike close
        // and lock.
        for (path in listOf("status", "lock", "pin")) backend.server.answer("POST /api/forum/t/7/$path", """{"ok":true}""")
        // The categorySlug returned here is what shows in "Topic moved to trading."
        backend.server.answer("POST /api/forum/t/7/move", """{"ok":true,"categorySlug":"trading"}""")
        // Move topic loads these categories into a picker; picking Trading sends its numeric id 2,
        // not its slug.
        backend.server.answer("GET /api/forum/categories", """{"categories":[{"id":1,"slug":"general","name":"General"},{"id":2,"slug":"trading","name":"Trading"}]}""")
        backend.server.answer("DELETE /api/forum/t/7", """{"ok":true}""")
        open()
        menu("Close topic"); confirm("Close")
        waitForText("Topic is now closed.")
        assertEquals("""{"status":"closed"}""", backend.server.lastRequest("POST", "/api/forum/t/7/status")!!.body)
        menu("Lock topic"); confirm("Lock")
        waitForText("Topic lock updated.")
        menu("Pin topic")
        waitForText("Topic pin updated.")
        menu("Move topic")
        waitForText("Trading")
        compose.onNodeWithText("Trading").performClick()
        waitForCall("POST", "/api/forum/t/7/move")
        assertEquals("""{"categoryId":2}""", backend.server.lastRequest("POST", "/api/forum/t/7/move")!!.body)
        waitForText("Topic moved to trading.")
        menu("Delete topic"); confirm("Delete topic")
        waitForText("Topic deleted.")
    }

    @Test
    fun aMissingTopicOffersRetry() {
        // A 404 with an error body must leave the screen offering Retry.
        backend.server.answer("GET /api/forum/t/7", """{"error":"gone"}""", status = 404)
        val vm = ForumViewModel_Factory.newInstance(backend.api)
        compose.setContent { ForumTopicScreen(7, 1, {}, { _, _ -> }, null, {}, vm) }
        waitForText("Retry")
    }

    @Test
    fun aPostTakesItsRenderedHeightAfterItsHtmlChanges() {
        // Holding the HTML in state lets the test change it after the first composition and have
        // the block recompose.
        val html = mutableStateOf("<p>first</p>")
        lateinit var host: View
        // LocalView is captured so the test can reach the root view and the WebViews under it.
        compose.setContent { host = LocalView.current; ForumHtmlBlock(html.value, Modifier.testTag("post")) }
        html.value = "<p>edited</p>"
        compose.waitForIdle()
        // Collects WebViews depth-first: a WebView yields itself, a ViewGroup the WebViews of all
        // its children, and any other view nothing.
        fun View.webViews(): List<WebView> = if (this is WebView) listOf(this) else (this as? ViewGroup)?.children?.flatMap { it.webViews() }?.toList().orEmpty()
        // The page that the edited HTML renders is 300 px tall.
        val rendered = object : WebView(host.context) { override fun getContentHeight() = 300; @Deprecated("") override fun getScale() = 1f }
        (host.rootView as ViewGroup).addView(rendered)
        // Because the fake WebView was added last, webViews().first() still finds the one
        // ForumHtmlBlock created; its client then gets onPageFinished with the fake view and reads
        // the 300 px height from it.
        shadowOf(host.rootView.webViews().first()).webViewClient.onPageFinished(rendered, null)
        compose.waitForIdle()
        // The expected height is 300 px turned into dp at the test's density.
        compose.onNodeWithTag("post").assertHeightIsEqualTo(with(compose.density) { 300.toDp() })
    }
}
