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
import androidx.compose.ui.test.performClick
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

    private var created: Int? = null

    /** Stands in for the system image picker: every launch answers with [picked]. */
    private fun picker(picked: Uri) = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                dispatchResult(requestCode, picked)
            }
        }
    }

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

    private fun waitForCall(method: String, path: String) = try {
        compose.settle { backend.server.lastRequest(method, path) != null }
    } catch (e: Throwable) {
        throw AssertionError("no $method $path; calls: ${backend.server.requests.map { it.method + " " + it.path }}; screen: ${compose.onRoot().printToString()}", e)
    }

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    /** The preview switch comes first on the form, the poll switch second. */
    private fun switch(index: Int) = compose.onAllNodes(isToggleable())[index]

    @Test
    fun postNeedsAThreeCharacterTitleAndShowsAServerError() {
        backend.server.answer("POST /api/forum/c/general/topics", """{"error":"Slow down"}""", status = 429)
        open()
        waitForText("PvP")
        field(0).performTextInput("Hi")
        field(1).performTextInput("Body")
        compose.onNodeWithText("Post").assertIsNotEnabled()
        field(0).performTextInput("!")
        compose.onNodeWithText("Post").assertIsEnabled().performClick()
        waitForText("HTTP 429")
        assertEquals(null, created)
    }
}
