/*
 * Tests the text dialogs on a topic: editing one's own reply and reporting the topic and another
 * member's reply. open() answers topic 7 with two replies and waits for the title. Reply 70 is
 * marked mine, so it offers Edit, and reply 71 is another member's, so it offers Report. Dialog
 * fields are taken as the last text node, which is the dialog's input. Status messages appear at
 * the top of the topic list, so tests scroll to index 0 before waiting on them.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The topic's text-field dialogs (edit a reply, report), on the default screen size. */
@RunWith(RobolectricTestRunner::class)
class ForumTopicDialogsTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private fun open() {
        // Reply 70 has mine true and reply 71 does not. signedIn true lets the screen offer report
        // and edit actions.
        backend.server.answer("GET /api/forum/t/7", """{"topic":{"id":7,"title":"Raid plans","author":{"id":2,"displayName":"Ana"}},
            "replies":[{"id":70,"author":{"id":1,"displayName":"Me"},"mine":true},{"id":71,"author":{"id":3,"displayName":"Cy"}}],"signedIn":true}""")
        val vm = ForumViewModel_Factory.newInstance(backend.api)
        // Opens topic 7 at page 1 with callbacks that do nothing.
        compose.setContent { ForumTopicScreen(7, 1, {}, { _, _ -> }, null, {}, vm) }
        // The title is shown in capitals.
        waitForText("RAID PLANS")
    }

    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The last scrollable node is the topic list. The exact text match keeps "Report topic" from
     * counting as "Report".
     */
    private fun scrollTo(text: String) =
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText(text))

    /** Messages show with the topic, at the top of the list. */
    private fun waitAtTop(text: String) {
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToIndex(0)
        waitForText(text)
    }

    @Test
    fun editsOwnReply() {
        // The edit dialog is filled from /r/70/raw, not from the reply as listed.
        backend.server.answer("GET /api/forum/r/70/raw", """{"markdown":"Use spikes"}""")
        backend.server.answer("PATCH /api/forum/r/70", """{"ok":true}""")
        open()
        scrollTo("Edit")
        compose.onNodeWithText("Edit").performClick()
        waitForText("Use spikes")
        // The dialog's editor is the last text field on screen.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("Use more spikes")
        compose.onNodeWithText("Save reply").performClick()
        // Waits for the dialog to close before scrolling the list back to the top.
        compose.settle { compose.onAllNodes(hasText("Save reply")).fetchSemanticsNodes().isEmpty() }
        waitAtTop("Reply updated.")
        assertEquals("""{"bodyMarkdown":"Use more spikes"}""", backend.server.lastRequest("PATCH", "/api/forum/r/70")!!.body)
    }

    @Test
    fun reportsTheTopicAndAReply() {
        backend.server.answer("POST /api/forum/report", """{"ok":true}""")
        open()
        compose.onNodeWithContentDescription("Topic menu").performClick()
        compose.onNodeWithText("Report topic").performClick()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Spam")
        compose.onNodeWithText("Send report").performClick()
        waitForText("Report submitted.")
        // A topic report sends replyId null.
        assertEquals("""{"topicId":7,"replyId":null,"reason":"Spam"}""", backend.server.lastRequest("POST", "/api/forum/report")!!.body)
        // Registered again, so the second report is answered as a duplicate.
        backend.server.answer("POST /api/forum/report", """{"ok":true,"duplicate":true}""")
        scrollTo("Report")
        compose.onNodeWithText("Report").performClick()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Rude")
        compose.onNodeWithText("Send report").performClick()
        waitAtTop("An open report already exists")
        // A reply report sends topicId null and the reply's id 71.
        assertEquals("""{"topicId":null,"replyId":71,"reason":"Rude"}""", backend.server.lastRequest("POST", "/api/forum/report")!!.body)
    }
}
