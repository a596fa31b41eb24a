/*
 * Robolectric Compose tests for the monitor's backup screen against one canned list answer from
 * the TestBackend server. That answer uses snake_case keys and holds one archive plus a daily
 * policy. The open helper composes the screen and waits for the archive description, so each test
 * starts with the list shown. Tests cover the archive and policy display, policy editing with a
 * local time check before any PUT, backup creation with an idempotency header, and a restore that
 * only happens after a dialog confirm.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.ui.test.hasAnyAncestor
import com.valtaro.android.settle
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonitorBackupsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val path = "/api/my/tenants/t1/servers/alpha/monitor/backups"

    private fun open() {
        backend.server.answer(
            "GET $path",
            """{"available":true,"backups":[{"id":"b1","created_at":"2026-12-01T03:00:00Z","description":"Nightly",
               "file_count":12,"archive_bytes":2048}],
               "policy":{"enabled":true,"time":"03:00","timezone":"UTC","include_mods":false,"keep":10}}""",
        )
        val vm = MonitorBackupsViewModel_Factory.newInstance(backend.api)
        compose.setContent { MonitorBackupsScreen(tenantSlug = "t1", serverSlug = "alpha", onBack = {}, viewModel = vm) }
        waitForText("Nightly")
    }

    /**
     * Unlike similar helpers, substring defaults to false here, so callers get an exact match
     * unless they ask for a substring.
     */
    private fun waitForText(text: String, substring: Boolean = false) =
        compose.settle { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun listsTheArchivesAndThePolicy() {
        open()
        compose.onNodeWithText("ARCHIVES · 1").assertExists()
        compose.onNodeWithText("12 files", substring = true).assertExists()
        compose.onNodeWithText("03:00 UTC").assertExists()
    }

    @Test
    fun editsAndSavesThePolicyAfterCheckingIt() {
        backend.server.answer("PUT $path/policy", """{"enabled":true,"time":"04:30","timezone":"UTC","keep":5}""")
        open()
        compose.onNodeWithText("EDIT").performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        // Fields are addressed by index in composition order. The assertions below require index 0
        // to be the time field and index 2 the keep field.
        fields[0].performTextReplacement("4:30")
        compose.onNodeWithText("SAVE POLICY").performClick()
        // 4:30 lacks the leading zero, so the save is expected to fail locally. The next line
        // proves no PUT went out.
        waitForText("Backup time must use HH:mm (24-hour time)")
        assertEquals(0, backend.server.requestsTo("PUT", "$path/policy").size)
        compose.onNodeWithText("EDIT").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("04:30")
        compose.onAllNodes(hasSetTextAction())[2].performTextReplacement("5")
        compose.onNodeWithText("SAVE POLICY").performClick()
        waitForText("Backup policy saved")
        val sent = backend.server.lastRequest("PUT", "$path/policy")!!.json().jsonObject
        assertEquals("04:30", sent["time"]!!.jsonPrimitive.content)
        assertEquals(5, sent["keep"]!!.jsonPrimitive.int)
        // 04:30 UTC appears only in the PUT answer, so the screen must have taken the saved policy
        // from that answer rather than keep the original 03:00.
        compose.onNodeWithText("04:30 UTC").assertExists()
    }

    @Test
    fun createsABackup() {
        backend.server.answer("POST $path", """{"state":"queued"}""")
        open()
        compose.onNodeWithText("BACK UP NOW").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("before wipe")
        compose.onNodeWithText("CREATE").performClick()
        waitForText("Backup queued")
        val request = backend.server.lastRequest("POST", path)!!
        assertEquals("before wipe", request.json().jsonObject["description"]!!.jsonPrimitive.content)
        // include_mods must be sent as false, matching the policy's include_mods false, since the
        // test never touches that option.
        assertFalse(request.json().jsonObject["include_mods"]!!.jsonPrimitive.boolean)
        // Only the header's presence and non-blank value are checked, not a specific key.
        assertTrue(request.header("Idempotency-Key")!!.isNotBlank())
    }

    @Test
    fun restoresOnlyAfterConfirming() {
        backend.server.answer("POST $path/b1/restore", """{"state":"running"}""")
        open()
        compose.onNodeWithText("RESTORE").performClick()
        // With the dialog open, two nodes read RESTORE. The ancestor matcher picks the dialog's
        // button.
        compose.onNode(hasText("RESTORE") and hasAnyAncestor(isDialog())).performClick()
        waitForText("Restore running")
        // Exactly one restore POST is expected, so the first RESTORE click alone must send
        // nothing.
        assertEquals(1, backend.server.requestsTo("POST", "$path/b1/restore").size)
    }
}
