/*
 * Tests the prefab placer screen under Robolectric with a real ComponentActivity, which the
 * thumbnail test needs for its content resolver and activity-result shadows. show registers the
 * list and history answers, builds the view model and waits until house_01 appears. Each test then
 * drives a dialog and checks the body or query of the request the screen sent. body reads the last
 * POST to a path and throws on !! if none arrived, so callers wait on lastRequest first.
 */
package com.valtaro.android.ui.screens.prefab

import android.app.Activity
import com.valtaro.android.settle
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class PrefabPlacerScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    private val base = "/s/alpha/api/prefab"

    /**
     * prefabs is spliced raw into the list answer as its JSON array. x and z, when given, are
     * passed to the screen as its initial map point.
     */
    private fun show(prefabs: String = """[{"name":"house_01"}]""", x: Int? = null, z: Int? = null) {
        backend.server.answer("GET $base/list", """{"prefabs":$prefabs}""")
        // Holds one history entry with id 9, which the undo test expects to see as Placement #9
        // and to send back as the undo id.
        backend.server.answer("GET $base/history", """{"history":[{"id":9}]}""")
        val vm = PrefabViewModel_Factory.newInstance(backend.api)
        compose.setContent { PrefabPlacerScreen(serverSlug = "alpha", onBack = {}, initialX = x, initialZ = z, vm = vm) }
        waitText("house_01")
    }

    private fun waitText(text: String) =
        compose.settle { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun body(path: String) = backend.server.lastRequest("POST", path)!!.json().jsonObject

    @Test fun filtersCatalogAndTogglesTestPrefabs() {
        show("""[{"name":"house_01"},{"name":"tower_02"}]""")
        compose.onNodeWithText("Filter prefabs").performTextReplacement("tower")
        compose.onNodeWithText("house_01").assertDoesNotExist()
        compose.onNodeWithText("tower_02").assertExists()
        // onNode fails if more than one node is toggleable, so the include-test switch has to stay
        // the only one on the screen.
        compose.onNode(isToggleable()).performClick()
        compose.settle { backend.server.lastRequest("GET", "$base/list")?.query?.contains("includeTest=1") == true }
        // The reload after the toggle asks for both test prefabs and a fresh list, in exactly this
        // query order.
        assertEquals("includeTest=1&refresh=1", backend.server.lastRequest("GET", "$base/list")!!.query)
    }

    @Test fun placesAtTheMapPointThenUndoes() {
        backend.server.answer("POST $base/place", """{"ok":true,"message":"Placed house_01"}""")
        backend.server.answer("POST $base/undo", """{"ok":true}""")
        show(x = 100, z = -50)
        compose.onNodeWithText("Placing at X 100 · Z -50").assertExists()
        // The first Place click opens the dialog. After that, two nodes read Place, and the node
        // at index 1 is the dialog's confirm button.
        compose.onNodeWithText("Place").performClick()
        compose.onNodeWithText("Y").performTextReplacement("40")
        compose.onAllNodesWithText("Place")[1].performClick()
        compose.settle { backend.server.lastRequest("POST", "$base/place") != null }
        // y comes from the dialog field, while x and z come from the initial map point. So the
        // body holds house_01, 100, 40 and -50.
        assertEquals(listOf("house_01", "100", "40", "-50"), listOf("name", "x", "y", "z").map { body("$base/place")[it]!!.jsonPrimitive.content })
        waitText("Placed house_01")

        compose.onNodeWithText("History").performClick()
        compose.onNodeWithText("Placement #9").assertExists()
        // Follows the same two-step pattern: the first Undo opens a confirmation and the second
        // Undo node confirms it. The body then carries history id 9.
        compose.onNodeWithText("Undo").performClick()
        compose.onAllNodesWithText("Undo")[1].performClick()
        compose.settle { backend.server.lastRequest("POST", "$base/undo") != null }
        assertEquals("9", body("$base/undo")["id"]!!.jsonPrimitive.content)
        waitText("Placement undone")
    }

    @Test fun exportsABox() {
        backend.server.answer("POST $base/export", """{"ok":true}""")
        show()
        compose.onNodeWithText("Export").performClick()
        compose.onNodeWithText("Prefab name").performTextReplacement("my base!")
        listOf("X1" to "1", "Y1" to "2", "Z1" to "3", "X2" to "4", "Y2" to "5", "Z2" to "6").forEach { (label, value) ->
            compose.onNodeWithText(label).performTextReplacement(value)
        }
        compose.onAllNodesWithText("Export")[1].performClick()
        compose.settle { backend.server.lastRequest("POST", "$base/export") != null }
        // The name typed as "my base!" arrives as mybase, so the space and the exclamation mark
        // are removed before sending.
        assertEquals("mybase", body("$base/export")["name"]!!.jsonPrimitive.content)
        assertEquals("6", body("$base/export")["z2"]!!.jsonPrimitive.content)
        waitText("Prefab exported")
    }

    @Test fun uploadsAPickedThumbnail() {
        backend.server.answer("POST $base/img/house_01", """{"ok":true}""")
        val uri = Uri.parse("content://com.example.files/thumb.png")
        // Registers three bytes behind the content URI, so reading the picked image yields a known
        // payload.
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        show()
        compose.onNodeWithText("Thumbnail").performClick()
        compose.waitForIdle()
        val shadow = shadowOf(compose.activity)
        // Completes the picker activity that the screen launched, returning RESULT_OK with the
        // registered URI as its data.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        compose.settle { backend.server.lastRequest("POST", "$base/img/house_01") != null }
        // An upload body length of 3 matches the three registered bytes.
        assertEquals(3, backend.server.lastRequest("POST", "$base/img/house_01")!!.body.length)
        waitText("Thumbnail updated")
    }

    @Test fun serverErrorsShow() {
        // An error field in the list answer is enough for the screen to show that text. The answer
        // keeps the default HTTP status.
        backend.server.answer("GET $base/list", """{"error":"Agent offline"}""")
        val vm = PrefabViewModel_Factory.newInstance(backend.api)
        compose.setContent { PrefabPlacerScreen(serverSlug = "alpha", onBack = {}, vm = vm) }
        waitText("Agent offline")
    }

    @Test fun rejectedPlacementShowsTheReason() {
        // A reply with ok false carries its reason in error, and the test expects that text to
        // appear unchanged.
        backend.server.answer("POST $base/place", """{"ok":false,"error":"Blocked by a claim"}""")
        show(x = 1, z = 2)
        compose.onNodeWithText("Place").performClick()
        compose.onNodeWithText("Y").performTextReplacement("40")
        compose.onAllNodesWithText("Place")[1].performClick()
        waitText("Blocked by a claim")
    }
}
