/*
 * Tests the topic editor: a new post with mention, image upload, preview, tag and poll, an edit of
 * an existing topic, and title validation with a server error. open() wraps the screen in a
 * CompositionLocalProvider that swaps the activity result registry, so the image picker answers at
 * once with a chosen Uri. The screen's created callback writes into the created field, which tests
 * wait on to know the post or update succeeded. Fields and switches are found by their position on
 * the form, so the order of the indices follows the form layout.
 */
package com.valtaro.android.ui.screens.forum

import android.net.Uri
import com.valtaro.android.settle
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.app.ActivityOptionsCompat
import com.valtaro.android.TestBackend
import java.io.File
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForumComposeScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Holds the topic id handed to the screen's completion callback. It stays null until that
     * callback fires, which the error test checks.
     */
    private var created: Int? = null

    /** Stands in for the system image picker: every launch answers with [picked]. */
    private fun picker(picked: Uri) = object : ActivityResultRegistryOwner {
        // Every launch dispatches its result straight away, with the same Uri, whatever the
        // contract or input.
        override val activityResultRegistry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                dispatchResult(requestCode, picked)
            }
        }
    }

    /**
     * With editTopicId null the screen composes a new topic in category "general". With an id it
     * loads that topic for editing. picked defaults to Uri.EMPTY for tests that never pick an
     * image.
     */
    private fun open(editTopicId: Int? = null, picked: Uri = Uri.EMPTY) {
        backend.server.answer("GET /api/forum/tags", """{"tags":[{"id":1,"slug":"pvp","name":"PvP"}]}""")
        val vm = ForumViewModel_Factory.newInstance(backend.api)
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides picker(picked)) {
                ForumComposeScreen("general", editTopicId, {}, { created = it }, vm)
            }
        }
    }

    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * On timeout, rethrows with every recorded method and path and the printed semantics tree, so
     * a missing call can be diagnosed from the failure alone.
     */
    private fun waitForCall(method: String, path: String) = try {
        compose.settle { backend.server.lastRequest(method, path) != null }
    } catch (e: Throwable) {
        throw AssertionError("no $method $path; calls: ${backend.server.requests.map { it.method + " " + it.path }}; screen: ${compose.onRoot().printToString()}", e)
    }

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    /** The preview switch comes first on the form, the poll switch second. */
    private fun switch(index: Int) = compose.onAllNodes(isToggleable())[index]

    @Test
    fun postsATopicWithMentionImagePreviewTagAndPoll() {
        backend.server.answer("GET /api/forum/mention-search", """{"users":[{"id":5,"displayName":"Cy"}]}""")
        backend.server.answer("POST /api/forum/upload", """{"url":"https://img/x.png"}""")
        backend.server.answer("POST /api/forum/preview", """{"html":"Hi Cy, see the map"}""")
        backend.server.answer("POST /api/forum/c/general/topics", """{"id":42}""")
        // A temp .png holding three bytes, enough for the upload to read the picked file.
        val image = File.createTempFile("pick", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        open(picked = Uri.fromFile(image))
        waitForText("PvP")
        field(0).performTextInput("Raid night")
        field(1).performTextInput("Hi @Cy")
        compose.mainClock.advanceTimeBy(300) // the lookup waits for a pause in typing
        waitForCall("GET", "/api/forum/mention-search")
        // A topic that is not yet created is sent to mention search as topicId=0.
        assertEquals("q=Cy&topicId=0", backend.server.lastRequest("GET", "/api/forum/mention-search")!!.query)
        compose.settle { compose.onAllNodes(hasText("Cy")).fetchSemanticsNodes().isNotEmpty() }
        // Choosing the suggestion turns "@Cy" into the link [@Cy](/forum/u/5), using id 5 from the
        // search answer, followed by a space.
        compose.onNodeWithText("Cy").performClick()
        compose.onNodeWithText("Upload Image").performScrollTo().performClick()
        waitForText("https://img/x.png")
        compose.onNodeWithText("Insert").performClick()
        // Selecting the tag puts its slug "pvp" into tagSlugs.
        compose.onNodeWithText("PvP").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // Turning on the preview posts the body and shows the returned html as text.
        switch(0).performScrollTo().performClick()
        waitForText("Hi Cy, see the map")
        switch(1).performScrollTo().performClick()
        field(2).performTextInput("Which night?")
        // Each option is typed into field 3 and then added, and the loop reuses that index for
        // both, so the input stays at the same position after each Add.
        for (option in listOf("Friday", "Saturday")) {
            field(3).performScrollTo().performTextInput(option)
            compose.onNodeWithContentDescription("Add").performClick()
        }
        compose.onNodeWithText("Post").performClick()
        compose.settle { created == 42 }
        // maxChoices 1 and closesDays null are the poll's values when nothing sets them.
        assertEquals("""{"title":"Raid night","bodyMarkdown":"Hi [@Cy](/forum/u/5) \n![](https://img/x.png)\n","tagSlugs":["pvp"],""" +
            """"poll":{"question":"Which night?","options":["Friday","Saturday"],"maxChoices":1,"closesDays":null}}""",
            backend.server.lastRequest("POST", "/api/forum/c/general/topics")!!.body)
    }

    @Test
    fun editsATopic() {
        // Edit mode fills the form from two calls: the topic for its title and tags, and /raw for
        // the markdown body.
        backend.server.answer("GET /api/forum/t/7", """{"topic":{"id":7,"title":"Raid plans","tags":[{"slug":"pvp","name":"PvP"}]}}""")
        backend.server.answer("GET /api/forum/t/7/raw", """{"markdown":"Bring spikes"}""")
        backend.server.answer("PATCH /api/forum/t/7", """{"ok":true}""")
        open(editTopicId = 7)
        waitForText("Bring spikes")
        field(0).performTextReplacement("Raid plans v2")
        compose.onNodeWithText("Update").performClick()
        compose.settle { created == 7 }
        // The PATCH body has no poll key, and the tags loaded with the topic go back unchanged.
        assertEquals("""{"title":"Raid plans v2","bodyMarkdown":"Bring spikes","tagSlugs":["pvp"]}""", backend.server.lastRequest("PATCH", "/api/forum/t/7")!!.body)
    }

    @Test
    fun postNeedsAThreeCharacterTitleAndShowsAServerError() {
        // The create call is answered with status 429 and an error body.
        backend.server.answer("POST /api/forum/c/general/topics", """{"error":"Slow down"}""", status = 429)
        open()
        waitForText("PvP")
        // "Hi" has two characters, so Post stays disabled. Appending "!" gives "Hi!", three
        // characters, and enables it.
        field(0).performTextInput("Hi")
        field(1).performTextInput("Body")
        compose.onNodeWithText("Post").assertIsNotEnabled()
        field(0).performTextInput("!")
        compose.onNodeWithText("Post").assertIsEnabled().performClick()
        // The status code appears on screen, and created stays null because the completion
        // callback never ran.
        waitForText("HTTP 429")
        assertEquals(null, created)
    }
}
