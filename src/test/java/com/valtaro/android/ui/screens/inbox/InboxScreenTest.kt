/*
 * Tests InboxScreen, which shows one server's mail and the forum notifications in a single feed.
 * The @Before answers give one unread item from each source and empty 204 replies for delete and
 * mark-read. Every wait condition first idles the main looper, so work posted there runs before
 * each check. show() waits for one item from each source before a test goes on. The tests cover
 * the combined unread count, polling, opening and deleting items, marking forum items read, tabs
 * and errors.
 */
package com.valtaro.android.ui.screens.inbox

import android.os.Looper
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtaro.android.TestBackend
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InboxScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * One unread mail plus one unread forum notification add up to the "2 unread" the first test
     * expects.
     */
    @Before fun answers() {
        backend.server.answer("GET /s/alpha/api/mail/inbox", """{"messages":[{"id":7,"subject":"Trade offer","snippet":"Got iron?",
            "fromKind":"player","fromName":"Bob","fromPlatformId":"EOS_bob","createdAt":"2026-12-01T10:00:00Z","unread":true}]}""")
        backend.server.answer("GET /s/alpha/api/mail/unread-count", """{"unread":1}""")
        backend.server.answer("GET /api/forum/notifications", """{"notifications":[{"id":3,"kind":"reply","topicId":42,
            "topicTitle":"Base tips","actorName":"Ann","createdAtUtc":"2026-12-01T11:00:00Z"}]}""")
        backend.server.answer("GET /api/forum/notifications/count", """{"unread":1,"signedIn":true}""")
        backend.server.answer("POST /s/alpha/api/mail/7/delete", null, 204)
        backend.server.answer("POST /api/forum/notifications/3/read", null, 204)
        backend.server.answer("POST /api/forum/notifications/read", null, 204)
    }

    /**
     * Idling the main looper inside the condition runs pending posted work before every check, not
     * just once.
     */
    private fun waitText(text: String) = compose.settle { shadowOf(Looper.getMainLooper()).idle();
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }
    private fun waitRequest(method: String, path: String) =
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest(method, path) != null }

    /**
     * The callbacks default to no-ops, so only the test that checks navigation has to pass them.
     */
    private fun show(onMail: (String, Int) -> Unit = { _, _ -> }, onTopic: (String, Int) -> Unit = { _, _ -> }) {
        val vm = InboxViewModel_Factory.newInstance(backend.api)
        compose.setContent {
            InboxScreen(serverSlug = "alpha", onNavigateBack = {}, onOpenForumTopic = onTopic, onOpenMailThread = onMail, vm = vm)
        }
        // Both items must be present, so both sources have loaded before the test continues.
        waitText("Trade offer"); waitText("Base tips")
    }

    @Test fun combinedFeedShowsBothSourcesAndPolls() {
        show()
        // The header shows 1 unread mail + 1 unread forum item = 2.
        compose.onNodeWithText("2 unread").assertExists()
        assertEquals(1, backend.server.requestsTo("GET", "/s/alpha/api/mail/inbox").size)
        // After 31 seconds of looper time both the mail list and the forum count must each have
        // been fetched a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.requestsTo("GET", "/s/alpha/api/mail/inbox").size == 2 }
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.requestsTo("GET", "/api/forum/notifications/count").size == 2 }
    }

    @Test fun opensAMailAndAForumTopic() {
        var mail: Pair<String, Int>? = null
        var topic = 0
        show(onMail = { s, id -> mail = s to id }, onTopic = { _, id -> topic = id })
        compose.onNodeWithText("Trade offer").performClick()
        // The mail callback gets the server slug and the message id.
        assertEquals("alpha" to 7, mail)
        compose.onNodeWithText("Base tips").performClick()
        assertEquals(42, topic)
        // Opening the topic also marks notification 3 read.
        waitRequest("POST", "/api/forum/notifications/3/read")
    }

    @Test fun deletesAMailAfterConfirming() {
        show()
        // The row's Delete icon only opens a confirmation; the text button clicked next is what
        // sends the delete.
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.onNodeWithText("Delete").performClick()
        waitRequest("POST", "/s/alpha/api/mail/7/delete")
        // After the delete the mail no longer appears in the feed.
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodes(hasText("Trade offer")).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun marksAllForumItemsRead() {
        show()
        compose.onNodeWithContentDescription("Mark all forum read").performClick()
        waitRequest("POST", "/api/forum/notifications/read")
        // With the forum marked read, only the unread mail is left, so the count drops to 1.
        waitText("1 unread")
    }

    @Test fun tabsShowOneSourceEach() {
        show()
        compose.onNodeWithText("Mail").performClick()
        // The Mail tab hides forum items while the mail stays visible.
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodes(hasText("Base tips")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Trade offer").assertExists()
        compose.onNodeWithText("Forum").performClick()
        waitText("Base tips")
        compose.onNodeWithContentDescription("Mark read").performClick()
        waitRequest("POST", "/api/forum/notifications/3/read")
    }

    @Test fun bothSourcesFailingShowsTheError() {
        // Mail answers 500 and the forum 503, so neither source loads.
        backend.server.answer("GET /s/alpha/api/mail/inbox", """{"error":"mail offline"}""", 500)
        backend.server.answer("GET /api/forum/notifications", """{"error":"forum offline"}""", 503)
        val vm = InboxViewModel_Factory.newInstance(backend.api)
        compose.setContent { InboxScreen(serverSlug = "alpha", onNavigateBack = {}, vm = vm) }
        waitText("mail offline")
        // Both error messages appear, not just the first.
        compose.onNodeWithText("forum offline", substring = true).assertExists()
    }
}
