/*
 * Covers the sandbox code detail screen for code abc: loading, owner editing, copying, voting,
 * deleting, importing to server alpha, load errors and a disabled save. code builds the detail
 * answer, with mine, name and votes as its only inputs. open serves that answer, composes the
 * screen and, for status 200, waits for the title "N Night Raid". The helpers match nodes by role
 * as well as text: inDialog looks only inside a dialog, scrollTo brings lazy items into
 * composition, and field finds an editable field by its label.
 */
package com.valtaro.android.ui.screens.sandbox

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SandboxCodeDetailScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Incremented by the screen's onNavigateBack callback. deletesAndGoesBack waits for it to
     * reach 1.
     */
    private var backs = 0

    private fun code(mine: Boolean = true, name: String = "Night Raid", votes: Int = 4) =
        """{"publicId":"abc","name":"$name","emoji":"N","description":"Dark and loud","changeCount":3,"decodedSummary":"More zombies",
           "uploaderName":"ana","code":"NR-9","votes":$votes,"downloads":7,"voted":false,"mine":$mine}"""

    private fun open(body: String = code(), status: Int = 200) {
        backend.server.answer("GET /api/sandbox/codes/abc", body, status)
        val vm = SandboxCodeDetailViewModel_Factory.newInstance(backend.api)
        compose.setContent { SandboxCodeDetailScreen("t1", "alpha", "abc", onNavigateBack = { backs++ }, vm = vm) }
        // Any other status skips the title wait, because the test expects the load to fail.
        if (status == 200) shows("N Night Raid")
    }

    private fun shows(text: String, substring: Boolean = false) =
        compose.settle { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Limiting the match to dialog descendants keeps OK or Delete from matching a node with the
     * same text behind the dialog.
     */
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))
    /**
     * onNode needs exactly one node with a scroll-to-index action and fails if there are several.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true))
    /**
     * Requiring the set-text action makes the label match the editable field, not other text that
     * reads the same.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun loadsTheCode() {
        open()
        compose.onNodeWithText("@ana").assertExists()
        // Joins votes 4, downloads 7 and changeCount 3 from the answer.
        compose.onNodeWithText("4 votes · 7 downloads · 3 changes").assertExists()
        compose.onNodeWithText("Dark and loud").assertExists()
        scrollTo("NR-9")
        compose.onNodeWithText("NR-9").assertExists()
    }

    @Test
    fun editsAndSaves() {
        backend.server.answer("POST /api/sandbox/codes/abc/edit", """{"ok":true}""")
        open()
        compose.onNodeWithContentDescription("Edit").performClick()
        field("Name").performTextClearance()
        field("Name").performTextInput("Night Raid II")
        // Answers the detail route again with the new name before saving, so a reload after the
        // save shows Night Raid II.
        backend.server.answer("GET /api/sandbox/codes/abc", code(name = "Night Raid II"))
        scrollTo("Save")
        compose.onNodeWithText("Save").performClick()
        shows("Code saved")
        assertEquals("Night Raid II", backend.server.lastRequest("POST", "/api/sandbox/codes/abc/edit")!!.json().jsonObject["name"]!!.jsonPrimitive.content)
        // Dismisses the dialog's OK button before checking the new title.
        inDialog("OK").performClick()
        shows("N Night Raid II")
    }

    @Test
    fun copiesAndCountsADownload() {
        backend.server.answer("POST /api/sandbox/codes/abc/downloaded", """{"ok":true,"downloads":8}""")
        open()
        scrollTo("COPY CODE")
        compose.onNodeWithText("COPY CODE").performClick()
        shows("Code copied · download counted")
        val clip = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        // The clipboard holds the code field NR-9, not the name.
        assertEquals("NR-9", clip.primaryClip!!.getItemAt(0).text.toString())
        // Downloads go from 7 to the 8 returned by the downloaded answer, while votes and changes
        // stay the same.
        compose.onNodeWithText("4 votes · 8 downloads · 3 changes").assertExists()
    }

    @Test
    fun votes() {
        backend.server.answer("POST /api/sandbox/codes/abc/vote", """{"ok":true,"voted":true,"votes":5}""")
        open()
        scrollTo("UPVOTE")
        // Matches on a substring because the button's label holds more than the word UPVOTE.
        compose.onNodeWithText("UPVOTE", substring = true).performClick()
        shows("Upvoted")
        // With voted true in the reply, the button turns into REMOVE VOTE, and the count shows the
        // reply's votes of 5.
        compose.onNodeWithText("REMOVE VOTE", substring = true).assertExists()
        compose.onNodeWithText("5 votes · 7 downloads · 3 changes").assertExists()
    }

    @Test
    fun deletesAndGoesBack() {
        backend.server.answer("POST /api/sandbox/codes/abc/delete", """{"ok":true}""")
        open()
        scrollTo("DELETE")
        compose.onNodeWithText("DELETE").performClick()
        // The screen's DELETE opens a confirmation, and the Delete inside the dialog confirms it.
        inDialog("Delete").performClick()
        compose.settle { backs == 1 }
        // requestsTo requires exactly one delete POST, not merely that at least one was made.
        assertEquals(1, backend.server.requestsTo("POST", "/api/sandbox/codes/abc/delete").size)
    }

    @Test
    fun importsToTheServer() {
        backend.server.answer("POST /api/sandbox/decode", """{"ok":true}""")
        // Import is answered on two routes, the decode POST and a PATCH of the server's monitor
        // settings. Only the PATCH body is checked, for sandbox_code NR-9.
        backend.server.answer("PATCH /api/my/tenants/t1/servers/alpha/monitor/settings", """{"saved":true}""")
        open()
        scrollTo("IMPORT ITEM")
        compose.onNodeWithText("IMPORT ITEM").performClick()
        inDialog("Import to alpha?").assertExists()
        inDialog("Import").performClick()
        shows("Sandbox settings imported to alpha")
        val patch = backend.server.lastRequest("PATCH", "/api/my/tenants/t1/servers/alpha/monitor/settings")!!
        assertEquals("NR-9", patch.json().jsonObject["sandbox_code"]!!.jsonPrimitive.content)
    }

    @Test
    fun loadErrorTakesTheScreenAndRetryReloads() {
        // A 404 with an error message is expected to put the whole screen into its error view,
        // showing that message.
        open("""{"error":"Code not found"}""", status = 404)
        shows("Code not found")
        compose.onNodeWithText("SIGNAL LOST").assertExists()
        // Answers the route again with a valid code, so the reload after RETRY succeeds.
        backend.server.answer("GET /api/sandbox/codes/abc", code())
        compose.onNodeWithText("RETRY").performClick()
        shows("N Night Raid")
    }

    @Test
    fun othersCannotEdit() {
        open(code(mine = false))
        // With mine false, the Edit action is not composed at all.
        compose.onNodeWithContentDescription("Edit").assertDoesNotExist()
    }

    @Test
    fun aNameShorterThanTwoCannotBeSaved() {
        open()
        compose.onNodeWithContentDescription("Edit").performClick()
        field("Name").performTextClearance()
        // " a " is three characters but only one after trimming, so Save stays disabled.
        field("Name").performTextInput(" a ")
        scrollTo("Save")
        compose.onNodeWithText("Save").assertIsNotEnabled()
    }

    @Test
    fun failedVoteShowsADismissableError() {
        // A 403 with an error body should show the server's text in a dialog.
        backend.server.answer("POST /api/sandbox/codes/abc/vote", """{"error":"Voting is closed"}""", 403)
        open()
        scrollTo("UPVOTE")
        compose.onNodeWithText("UPVOTE", substring = true).performClick()
        shows("Voting is closed")
        inDialog("OK").performClick()
        // Waits until no dialog remains, then checks that the stats still show 4 votes.
        compose.settle { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("4 votes · 7 downloads · 3 changes").assertExists()
    }
}
