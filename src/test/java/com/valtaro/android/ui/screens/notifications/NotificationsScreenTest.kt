/*
 * Runs the forum notifications screen against a scripted backend. It checks the list with its
 * unread count, marking one notification or all of them read, opening a topic from a row, and
 * showing a load error. The @Before method registers the list, the count and both read endpoints
 * before any test shows the screen, so the view model's first requests find answers. Each wait
 * drains the main looper and then checks the semantics tree, and read calls are confirmed by
 * looking them up among the recorded requests.
 */
package com.valtaro.android.ui.screens.notifications

import androidx.compose.ui.test.hasText
import com.valtaro.android.settle
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtaro.android.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    @Before fun answers() {
        // Two notifications with ids 3 and 4 on topics 42 and 43; the count answer reports 2
        // unread to match.
        backend.server.answer("GET /api/forum/notifications", """{"notifications":[
            {"id":3,"kind":"reply","topicId":42,"topicTitle":"Base tips","actorName":"Ann","createdAtUtc":"2026-12-01T11:00:00Z"},
            {"id":4,"kind":"mention","topicId":43,"topicTitle":"Horde night","actorName":"Cy","createdAtUtc":"2026-12-01T12:00:00Z"}]}""")
        backend.server.answer("GET /api/forum/notifications/count", """{"unread":2,"signedIn":true}""")
        // The {id} placeholder lets one answer serve every per-notification read call. Both read
        // endpoints reply 204 with no body.
        backend.server.answer("POST /api/forum/notifications/{id}/read", null, 204)
        backend.server.answer("POST /api/forum/notifications/read", null, 204)
    }

    /**
     * Idling the main looper on each check runs work posted to the main thread before the tree is
     * queried.
     */
    private fun waitText(text: String) = compose.settle { shadowOf(Looper.getMainLooper()).idle();
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun show(onTopic: (Int) -> Unit = {}) {
        val vm = NotificationsViewModel_Factory.newInstance(backend.api)
        compose.setContent { NotificationsScreen(tenantSlug = "alpha", onBack = {}, onOpenForumTopic = onTopic, vm = vm) }
        // "Base tips" is the first row's title, so show returns only after the list has rendered.
        waitText("Base tips")
    }

    @Test fun listsNotificationsWithTheUnreadCount_andMarksOneRead() {
        show()
        compose.onNodeWithText("2 unread").assertExists()
        // The first "Mark read" button belongs to id 3, so its read path is expected and the count
        // drops from 2 to 1 unread.
        compose.onAllNodesWithContentDescription("Mark read").onFirst().performClick()
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("POST", "/api/forum/notifications/3/read") != null }
        waitText("1 unread")
    }

    @Test fun marksAllRead() {
        show()
        compose.onNodeWithContentDescription("Mark all read").performClick()
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("POST", "/api/forum/notifications/read") != null }
        waitText("All caught up")
    }

    @Test fun openingARowOpensItsTopic() {
        var topic = 0
        show(onTopic = { topic = it })
        // Tapping the row hands topic 43 to the callback and also sends a read call for
        // notification 4.
        compose.onNodeWithText("Horde night").performClick()
        assertEquals(43, topic)
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("POST", "/api/forum/notifications/4/read") != null }
    }

    @Test fun aFailedLoadShowsTheError() {
        // Overrides the list answer with a 401; the error string from the body is expected on
        // screen.
        backend.server.answer("GET /api/forum/notifications", """{"error":"Sign in to see notifications"}""", 401)
        val vm = NotificationsViewModel_Factory.newInstance(backend.api)
        compose.setContent { NotificationsScreen(tenantSlug = "alpha", onBack = {}, onOpenForumTopic = {}, vm = vm) }
        waitText("Sign in to see notifications")
    }
}
