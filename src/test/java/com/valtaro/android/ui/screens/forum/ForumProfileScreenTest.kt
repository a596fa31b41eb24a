/*
 * Tests the member profile screen: showing the profile, paging its activity, opening an activity
 * at its reply, editing one's own bio and signature, and the retry offered after a failed load.
 * open() answers for account 5, with the mine flag as a parameter, and waits until the activity is
 * shown. The screen's open callback records a topic and page pair in opened. Tests change the
 * answer for the same path mid-test to serve a second page.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.ui.test.hasSetTextAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForumProfileScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * The topic id and page handed to the screen's open callback.
     */
    private var opened: Pair<Int, Int>? = null

    /**
     * mine decides whether "Edit profile" is offered. The activity is one reply (70) on topic 7,
     * on page 1 of 2.
     */
    private fun open(mine: Boolean = false) {
        backend.server.answer("GET /api/forum/u/5", """{"profile":{"accountId":5,"displayName":"Ana","topicCount":3,"bio":"Builds walls"},"mine":$mine,
            "activity":[{"type":"reply","topicId":7,"replyId":70,"topicTitle":"Raid plans"}],"page":1,"totalPages":2}""")
        val vm = ForumViewModel_Factory.newInstance(backend.api)
        compose.setContent { ForumProfileScreen(5, 1, {}, { topic, page -> opened = topic to page }, vm) }
        waitForText("Raid plans")
    }

    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun showsTheProfileAndPagesThroughItsActivity() {
        open()
        // The display name "Ana" is shown in capitals.
        compose.onNodeWithText("ANA").assertExists()
        compose.onNodeWithText("Builds walls").assertExists()
        compose.onNodeWithContentDescription("Edit profile").assertDoesNotExist()
        // Registered again before Next is clicked. The test relies on the new answer replacing the
        // first for the page 2 load.
        backend.server.answer("GET /api/forum/u/5", """{"profile":{"accountId":5,"displayName":"Ana"},"activity":[{"topicId":8,"topicTitle":"Older topic"}],"page":2,"totalPages":2}""")
        compose.onNodeWithText("Next >").performClick()
        waitForText("Older topic")
        assertEquals("page=2", backend.server.lastRequest("GET", "/api/forum/u/5")!!.query)
    }

    @Test
    fun opensAnActivityAtItsReply() {
        backend.server.answer("GET /api/forum/r/70/locate", """{"topicId":7,"page":2}""")
        open()
        // A reply activity is opened through /r/70/locate, so the topic opens at page 2 from that
        // answer rather than at page 1.
        compose.onNodeWithText("Raid plans").performClick()
        compose.settle { opened == 7 to 2 }
    }

    @Test
    fun editsOwnBioAndSignature() {
        backend.server.answer("POST /api/forum/u/me", """{"ok":true}""")
        open(mine = true)
        compose.onNodeWithContentDescription("Edit profile").performClick()
        // In the edit dialog field 0 is the bio and field 1 the signature.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Builds towers")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("-- Ana")
        compose.onNodeWithText("Save").performClick()
        waitForText("Forum profile updated.")
        assertEquals("""{"bio":"Builds towers","signatureMarkdown":"-- Ana"}""", backend.server.lastRequest("POST", "/api/forum/u/me")!!.body)
    }

    @Test
    fun aFailedLoadOffersRetry() {
        // Account 6 is answered with 404, so the error text from the body is shown along with
        // Retry.
        backend.server.answer("GET /api/forum/u/6", """{"error":"Member not found"}""", status = 404)
        val vm = ForumViewModel_Factory.newInstance(backend.api)
        compose.setContent { ForumProfileScreen(6, 1, {}, { _, _ -> }, vm) }
        waitForText("Member not found")
        compose.onNodeWithText("Retry").assertExists()
    }
}
