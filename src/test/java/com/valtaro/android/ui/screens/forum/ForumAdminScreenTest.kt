/*
 * Tests the admin screen's actions that need no text entry: restoring a reported reply, lifting a
 * ban and reordering categories, plus the screen shown when the reports load is refused. The
 * shared open() answers every load. It serves a report on a deleted reply 70, one active ban on
 * account 4 and two categories and two tags. The reports status is a parameter, so one test can
 * make that load fail. Tests click row buttons, confirm where a dialog asks, wait for the status
 * text and check the request body.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.ui.test.hasSetTextAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs on a 480dp by 2000dp screen, so more of each list is laid out at once than at the default
 * size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class ForumAdminScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * The report target is a reply with isDeleted true, which is what offers "Restore reply". A
     * reportsStatus other than 200 makes the reports load fail while the other loads succeed.
     */
    private fun open(reportsStatus: Int = 200) {
        backend.server.answer("GET /api/forum/notifications/count", """{"unread":0,"signedIn":true,"openReports":1}""")
        backend.server.answer("GET /api/forum/mod/summary", """{"openReports":1}""")
        backend.server.answer("GET /api/forum/mod/reports", """{"reports":[{"id":1,"reason":"spam","reporter":{"displayName":"Bo"},
            "target":{"kind":"reply","topicId":7,"replyId":70,"topicTitle":"Raid plans","authorId":3,"authorName":"Cy","isDeleted":true}}],"counts":{"open":1}}""", reportsStatus)
        backend.server.answer("GET /api/forum/mod/bans", """{"bans":[{"id":1,"accountId":4,"displayName":"Dee","reason":"griefing","active":true}]}""")
        backend.server.answer("GET /api/forum/categories", """{"categories":[{"id":1,"slug":"general","name":"General","sortOrder":1},{"id":2,"slug":"trading","name":"Trading","sortOrder":2}]}""")
        backend.server.answer("GET /api/forum/tags", """{"tags":[{"id":1,"slug":"pvp","name":"PvP"},{"id":2,"slug":"pve","name":"PvE"}]}""")
        val vm = ForumViewModel_Factory.newInstance(backend.api)
        compose.setContent { ForumAdminScreen({}, vm) }
    }

    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The confirmation dialog repeats the row button's label, so its button is the last node with
     * that exact text.
     */
    private fun confirm(label: String) = compose.onAllNodes(hasText(label)).onLast().performClick()

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    @Test
    fun restoresTheReportedReply() {
        // The restore path uses replyId 70 from the report target, not topic 7.
        backend.server.answer("POST /api/forum/r/70/restore", """{"ok":true}""")
        open()
        waitForText("Raid plans")
        compose.onNodeWithText("Restore reply").performClick()
        waitForText("Reply restored.")
    }

    @Test
    fun liftsABan() {
        backend.server.answer("POST /api/forum/mod/unban", """{"ok":true}""")
        open()
        compose.onNodeWithText("Bans").performClick()
        waitForText("Dee")
        compose.onNodeWithText("Lift ban").performClick()
        confirm("Lift ban")
        waitForText("Forum ban lifted.")
        // The unban body holds only the account id 4 from the ban row, not the ban's own id 1.
        assertEquals("""{"accountId":4}""", backend.server.lastRequest("POST", "/api/forum/mod/unban")!!.body)
    }

    @Test
    fun reordersCategories() {
        for (key in listOf("POST /api/forum/categories", "PATCH /api/forum/categories/1", "DELETE /api/forum/categories/1",
                "POST /api/forum/tags", "PATCH /api/forum/tags/1", "DELETE /api/forum/tags/2")) backend.server.answer(key, """{"ok":true}""")
        // Reorder calls go to their own paths, separate from the per-item PATCH paths.
        backend.server.answer("POST /api/forum/categories/reorder", """{"ok":true}""")
        backend.server.answer("POST /api/forum/tags/reorder", """{"ok":true}""")
        open()
        compose.onNodeWithText("Structure").performClick()
        waitForText("PvE")
        // The first Down button sits on General (sortOrder 1). Moving it below Trading sends the
        // new full order, ids [2,1].
        compose.onAllNodes(hasText("Down"))[0].performClick()
        waitForText("Category order saved.")
        assertEquals("""{"ids":[2,1]}""", backend.server.lastRequest("POST", "/api/forum/categories/reorder")!!.body)
    }

    @Test
    fun aNonModeratorIsToldAdminAccessIsRequired() {
        // Only the reports load returns 403, and that alone brings up the access message.
        open(reportsStatus = 403)
        waitForText("Service-admin access required")
    }
}
