/*
 * Exercises the region backups screen against canned answers: listing backup sets and their
 * snapshot history, the set editor, set deletion, and snapshot create, restore and delete. sets
 * holds one set, id 3 named Base, and snaps holds one snapshot, id 7; tests that open history
 * reuse both. Each test checks the request the screen sent and the message it shows afterwards.
 * Confirm dialogs repeat a button's text, so the tests pick the later node.
 */
package com.valtaro.android.ui.screens.regionbackups

import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegionBackupsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val base = "/s/alpha/api/region-backups"
    /**
     * regionsJson is a JSON string nested inside the JSON. It holds one region at rx 0, rz -1,
     * which the screen shows as 0,-1.
     */
    private val sets = """{"sets":[{"id":3,"name":"Base","regionsJson":"[{\"rx\":0,\"rz\":-1}]","keepDays":5,"snapshotCount":1}]}"""
    /**
     * totalBytes 2048 is shown as 2.0 KB, that is 2048 / 1024 with one decimal.
     */
    private val snaps = """{"snapshots":[{"id":7,"folder":"base-0601","fileCount":2,"totalBytes":2048,"note":"before raid"}]}"""

    private fun show() {
        backend.server.answer("GET $base/sets", sets)
        val vm = RegionBackupsViewModel_Factory.newInstance(backend.api)
        compose.setContent { RegionBackupsScreen(serverSlug = "alpha", onNavigateBack = {}, vm = vm) }
        waitText("Base")
    }

    private fun waitText(text: String) =
        compose.settle { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun listsSetsAndOpensHistory() {
        backend.server.answer("GET $base/sets/3/snapshots", snaps)
        show()
        // Built from the one decoded region, keepDays 5 and snapshotCount 1.
        compose.onNodeWithText("1 region · keep 5 days · 1 snapshot").assertExists()
        compose.onNodeWithText("0,-1").assertExists()
        compose.onNodeWithText("HISTORY").performClick()
        waitText("base-0601")
        compose.onNodeWithText("2 files · 2.0 KB · manual").assertExists()
        compose.onNodeWithText("HIDE").performClick()
        compose.onNodeWithText("base-0601").assertDoesNotExist()
    }

    @Test fun createsAndEditsASet() {
        backend.server.answer("POST $base/sets", """{"ok":true}""")
        backend.server.answer("PUT $base/sets/3", """{"ok":true}""")
        show()
        compose.onNodeWithText("NEW SET").performClick()
        compose.onNodeWithText("Name").performTextReplacement("North")
        // The POST must hold 2 regions from these three lines. The third line repeats the first,
        // and the second line uses a space as its separator.
        compose.onNodeWithText("Regions (rx,rz per line)").performTextReplacement("1,2\n3 4\n1,2")
        compose.onNodeWithText("SAVE").performClick()
        compose.settle { backend.server.lastRequest("POST", "$base/sets") != null }
        val created = backend.server.lastRequest("POST", "$base/sets")!!.json().jsonObject
        assertEquals("North", created["name"]!!.jsonPrimitive.content)
        assertEquals(2, created["regions"]!!.jsonArray.size)
        waitText("Backup set created")

        compose.onNodeWithText("EDIT").performClick()
        // Only keep days changes here. The PUT goes to the existing set's id 3, and reading
        // keepDays through content means a string or a number both compare as 9.
        compose.onNodeWithText("Keep days").performTextReplacement("9")
        compose.onNodeWithText("SAVE").performClick()
        compose.settle { backend.server.lastRequest("PUT", "$base/sets/3") != null }
        assertEquals("9", backend.server.lastRequest("PUT", "$base/sets/3")!!.json().jsonObject["keepDays"]!!.jsonPrimitive.content)
        waitText("Backup set updated")
    }

    @Test fun invalidEditorInputIsRefused() {
        show()
        compose.onNodeWithText("NEW SET").performClick()
        // An empty editor is refused on the name first. The region line error shows only once a
        // name is filled in.
        compose.onNodeWithText("SAVE").performClick()
        compose.onNodeWithText("Enter a set name.").assertExists()
        compose.onNodeWithText("Name").performTextReplacement("North")
        compose.onNodeWithText("Regions (rx,rz per line)").performTextReplacement("1;2")
        compose.onNodeWithText("SAVE").performClick()
        compose.onNodeWithText("Line 1 must contain rx,rz.").assertExists()
        // Neither refused save reached the server.
        assertNull(backend.server.lastRequest("POST", "$base/sets"))
    }

    @Test fun deletesASet() {
        backend.server.answer("DELETE $base/sets/3", """{"ok":true}""")
        show()
        compose.onNodeWithText("DELETE").performClick()
        // Re-answers the set list as empty after the first DELETE click but before the
        // confirmation, so a list reload after the delete finds no sets.
        backend.server.answer("GET $base/sets", """{"sets":[]}""")
        // DELETE in the row opens a confirmation, and DELETE SET is that dialog's button.
        compose.onNodeWithText("DELETE SET").performClick()
        compose.settle { backend.server.lastRequest("DELETE", "$base/sets/3") != null }
        waitText("Base deleted")
    }

    @Test fun snapshotsNowThenRestoresAndDeletesASnapshot() {
        backend.server.answer("POST $base/sets/3/snapshot", """{"ok":true}""")
        backend.server.answer("GET $base/sets/3/snapshots", snaps)
        backend.server.answer("POST $base/snapshots/7/restore", """{"ok":true,"restored":2,"failed":0}""")
        backend.server.answer("DELETE $base/snapshots/7", """{"ok":true}""")
        show()
        compose.onNodeWithText("SNAPSHOT").performClick()
        compose.onNodeWithText("Note").performTextReplacement("before raid")
        compose.onNodeWithText("SNAPSHOT NOW").performClick()
        compose.settle { backend.server.lastRequest("POST", "$base/sets/3/snapshot") != null }
        assertEquals("before raid", backend.server.lastRequest("POST", "$base/sets/3/snapshot")!!.json().jsonObject["note"]!!.jsonPrimitive.content)
        // The snapshots answer is already registered, so base-0601 should appear after the
        // snapshot is created without pressing HISTORY.
        waitText("base-0601")
        waitText("Snapshot created")

        compose.onNodeWithText("RESTORE").performScrollTo().performClick()
        waitText("Restore snapshot?")
        // onLast picks the dialog's RESTORE over the one in the snapshot row.
        compose.onAllNodesWithText("RESTORE").onLast().performClick()
        compose.settle { backend.server.lastRequest("POST", "$base/snapshots/7/restore") != null }
        // The 2 in this message comes from restored 2 in the answer, and failed is 0.
        waitText("Restored 2 files successfully")

        // Index 1 skips the set's own DELETE button, which comes first, and reaches the snapshot's
        // button.
        compose.onAllNodesWithText("DELETE")[1].performScrollTo().performClick()
        waitText("Delete snapshot?")
        compose.onAllNodesWithText("DELETE").onLast().performClick()
        compose.settle { backend.server.lastRequest("DELETE", "$base/snapshots/7") != null }
        waitText("Snapshot deleted")
    }

    @Test fun loadErrorShowsAgentOffline() {
        // A 503 with error agent_offline is shown as a readable sentence instead of the raw code.
        backend.server.answer("GET $base/sets", """{"error":"agent_offline"}""", 503)
        val vm = RegionBackupsViewModel_Factory.newInstance(backend.api)
        compose.setContent { RegionBackupsScreen(serverSlug = "alpha", onNavigateBack = {}, vm = vm) }
        waitText("The server agent is offline")
    }
}
