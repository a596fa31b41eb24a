/*
 * Tests the forum home screen on a tall display: categories, latest topics and who is online,
 * paged watched topics, category topics with mark read, search with filters and paging, the
 * notification panel, and error display. open() answers the four home loads, takes the categories
 * answer and status as parameters, and records the id and page passed to the screen's third
 * callback. Each test registers extra answers for what it opens. Some register a second answer on
 * the same path before clicking a next arrow, so the page 2 load returns different data. Waits
 * here match exact text unless asked otherwise.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.ui.test.hasScrollAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class ForumScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private var opened: Pair<Int, Int>? = null

    /**
     * By default one category "general" with three topics. The presence answer lists two users,
     * and the count reports one unread notification while signed in.
     */
    private fun open(categories: String = """{"categories":[{"id":1,"slug":"general","name":"General","topicCount":3}]}""", status: Int = 200) {
        backend.server.answer("GET /api/forum/categories", categories, status)
        backend.server.answer("GET /api/forum/latest", """{"topics":[{"id":7,"title":"Welcome post","author":{"displayName":"Ana"}}]}""")
        backend.server.answer("GET /api/forum/presence", """{"count":2,"users":[{"id":1,"displayName":"Ana"},{"id":2,"displayName":"Bo"}]}""")
        backend.server.answer("GET /api/forum/notifications/count", """{"unread":1,"signedIn":true}""")
        val vm = ForumViewModel_Factory.newInstance(backend.api)
        // Only the third callback is observed. It receives the topic id and page the screen asks
        // to open.
        compose.setContent { ForumScreen({}, {}, { id, page -> opened = id to page }, {}, {}, {}, {}, vm) }
    }

    /**
     * Unlike the other waits, this one matches the exact text unless substring is passed.
     */
    private fun waitForText(text: String, substring: Boolean = false) =
        compose.settle { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Scrolls the first scrollable container until a node containing the text is composed, so rows
     * below the fold become reachable.
     */
    private fun scrollTo(text: String) {
        compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text, substring = true))
    }

    @Test
    fun homeShowsCategoriesLatestTopicsAndWhoIsOnline() {
        open()
        waitForText("General")
        waitForText("Welcome post")
        scrollTo("Online now")
        // The two presence names are joined with ", ", and the count 2 appears in the heading.
        waitForText("Ana, Bo")
        compose.onNodeWithText("Online now (2)").assertExists()
    }

    @Test
    fun watchedTopicsArePaged() {
        backend.server.answer("GET /api/forum/subscriptions", """{"subscriptions":[{"topicId":9,"topicTitle":"Watched one"}],"page":1,"totalPages":2}""")
        open()
        compose.onNodeWithText("Saved").performClick()
        waitForText("Watched one")
        backend.server.answer("GET /api/forum/subscriptions", """{"subscriptions":[{"topicId":10,"topicTitle":"Watched two"}],"page":2,"totalPages":2}""")
        // The "→" arrow asks for the next page, sent as page=2.
        compose.onNodeWithText("→").performClick()
        waitForText("Watched two")
        assertEquals("page=2", backend.server.lastRequest("GET", "/api/forum/subscriptions")!!.query)
    }

    @Test
    fun categoryTopicsArePagedAndCanBeMarkedRead() {
        // totalPages 2 on the first answer is what makes Next available.
        backend.server.answer("GET /api/forum/c/general/topics", """{"topics":[{"id":3,"title":"First page topic"}],"totalPages":2}""")
        backend.server.answer("POST /api/forum/c/general/read-all", """{}""")
        open()
        waitForText("General")
        compose.onNodeWithText("General").performClick()
        waitForText("First page topic")
        backend.server.answer("GET /api/forum/c/general/topics", """{"topics":[{"id":4,"title":"Second page topic"}],"totalPages":2}""")
        compose.onNodeWithText("Next >").performClick()
        waitForText("Second page topic")
        assertEquals("page=2", backend.server.lastRequest("GET", "/api/forum/c/general/topics")!!.query)
        compose.onNodeWithText("Mark read").performClick()
        waitForText("Category marked read.")
        // Exactly one read-all request must be sent for the category.
        assertEquals(1, backend.server.requestsTo("POST", "/api/forum/c/general/read-all").size)
    }

    @Test
    fun searchesWithFilters() {
        backend.server.answer("GET /api/forum/search", """{"results":[{"topicId":7,"replyId":70,"title":"Horde night tips","author":{"id":5,"displayName":"Cy"}}],"total":1,"page":1,"totalPages":1}""")
        open()
        waitForText("General")
        // The first text field is the search box. Typing alone starts the search.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("horde")
        waitForText("Horde night tips")
        compose.onNodeWithContentDescription("Search filters").performClick()
        compose.onNodeWithText("Titles only").performClick()
        // Waits for a search request whose query carries the titles filter, since the first
        // request lacked it.
        compose.settle { backend.server.lastRequest("GET", "/api/forum/search")!!.query!!.contains("in=titles") }
        // The parameters come in a fixed order: q, page, then in.
        assertEquals("q=horde&page=1&in=titles", backend.server.lastRequest("GET", "/api/forum/search")!!.query)
        waitForText("Horde night tips")
    }

    @Test
    fun searchPagesAndOpensAResultAtItsReply() {
        // The first page's hit has no replyId. The second page's hit has replyId 70, so opening it
        // goes through locate.
        backend.server.answer("GET /api/forum/search", """{"results":[{"topicId":7,"title":"Horde night tips"}],"total":2,"page":1,"totalPages":2}""")
        backend.server.answer("GET /api/forum/r/70/locate", """{"topicId":7,"page":3}""")
        open()
        waitForText("General")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("horde")
        waitForText("Horde night tips")
        backend.server.answer("GET /api/forum/search", """{"results":[{"topicId":7,"replyId":70,"title":"Second page hit"}],"total":2,"page":2,"totalPages":2}""")
        compose.onNodeWithText("→").performClick()
        waitForText("Second page hit")
        assertEquals("q=horde&page=2", backend.server.lastRequest("GET", "/api/forum/search")!!.query)
        compose.onNodeWithText("Second page hit").performClick()
        // Opens topic 7 at page 3, the page locate returned.
        compose.settle { opened == 7 to 3 }
    }

    @Test
    fun notificationsFromTheBellCanBeMarkedRead() {
        val list = """{"notifications":[{"id":11,"kind":"reply","topicId":7,"topicTitle":"Welcome post reply","actorName":"Bo"},""" +
            """{"id":12,"kind":"mention","topicId":8,"topicTitle":"Mentioned you","actorName":"Cy"}]}"""
        backend.server.answer("GET /api/forum/notifications", list)
        backend.server.answer("POST /api/forum/notifications/11/read", "{}")
        backend.server.answer("POST /api/forum/notifications/read", "{}")
        open()
        // Waits for the bell to be composed before clicking it.
        compose.settle { compose.onAllNodesWithContentDescription("Notifications").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Notifications").performClick()
        waitForText("Mentioned you")
        // The first "Mark read" belongs to notification 11, the first in the list.
        compose.onAllNodes(hasText("Mark read")).onFirst().performClick()
        compose.settle { backend.server.requestsTo("POST", "/api/forum/notifications/11/read").isNotEmpty() }
        // The buttons stay disabled until the first mark is done.
        compose.settle { compose.onAllNodes(hasText("Mark all read") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Mark all read").performClick()
        waitForText("Forum notifications marked read.")
    }

    @Test
    fun openingANotificationMarksItReadAndOpensItsTopic() {
        backend.server.answer("GET /api/forum/notifications", """{"notifications":[{"id":12,"kind":"mention","topicId":8,"topicTitle":"Mentioned you","actorName":"Cy"}]}""")
        backend.server.answer("POST /api/forum/notifications/12/read", "{}")
        open()
        compose.settle { compose.onAllNodesWithContentDescription("Notifications").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Notifications").performClick()
        waitForText("Mentioned you")
        compose.onNodeWithText("Mentioned you").performClick()
        compose.settle { opened == 8 to 1 }
        assertEquals(1, backend.server.requestsTo("POST", "/api/forum/notifications/12/read").size)
        compose.onNodeWithText("Mentioned you").assertDoesNotExist()
    }

    @Test
    fun aServerErrorShowsTheErrorText() {
        // The categories load fails with 500, and the error field of its body is the text shown
        // until Dismiss is tapped.
        open("""{"error":"Forum is down"}""", status = 500)
        waitForText("Forum is down")
        compose.onNodeWithContentDescription("Dismiss").performClick()
        compose.onNodeWithText("Forum is down").assertDoesNotExist()
    }
}
