/*
 * Tests the audit log screen for tenant "north". It checks that entries render, that the actor
 * filter reaches the request query, and that the CSV export asks for up to 5000 rows. The single
 * answer registered in `answers` serves both the list request and the export request, which share
 * one path. `waitFor` idles Robolectric's main looper before each check, so work posted to the
 * main thread runs before the condition is read.
 */
package com.valtaro.android.ui.screens.tenantaudit

import android.os.Looper
import com.valtaro.android.settle
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuditLogScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    @Before fun answers() {
        backend.server.answer("GET /api/my/tenants/north/audit",
            """{"entries":[{"action":"member.add","actorName":"Ann","subject":"Bob joined","atUtc":"2026-12-01T10:00:00Z"}],"count":1}""")
    }

    /**
     * Without idling the main looper, responses delivered on the main thread would not land
     * between polls.
     */
    private fun waitFor(check: () -> Boolean) = compose.settle { shadowOf(Looper.getMainLooper()).idle(); check() }

    @Test fun listsAndFiltersEntries() {
        val vm = AuditViewModel_Factory.newInstance(backend.api)
        compose.setContent { AuditLogScreen(tenantSlug = "north", onNavigateBack = {}, model = vm) }
        // The action "member.add" is expected in upper case on screen.
        waitFor { compose.onAllNodes(hasText("MEMBER.ADD")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Filter Audit Log").performClick()
        // Picks the editable field labelled Actor, not other nodes that show the same word.
        compose.onNode(hasSetTextAction() and hasText("Actor")).performTextInput("Ann")
        compose.onNodeWithText("Apply").performClick()
        // `contains` lets other filter parameters sit in the same query.
        waitFor { backend.server.lastRequest("GET", "/api/my/tenants/north/audit")?.query?.contains("actor=Ann") == true }
    }

    @Test fun exportsCsv() {
        val vm = AuditViewModel_Factory.newInstance(backend.api)
        compose.setContent { AuditLogScreen(tenantSlug = "north", onNavigateBack = {}, model = vm) }
        waitFor { compose.onAllNodes(hasText("MEMBER.ADD")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Export audit CSV").performClick()
        // `any` is used because the list request hits the same path without `format=csv`.
        waitFor { backend.server.requestsTo("GET", "/api/my/tenants/north/audit").any { it.query?.contains("format=csv") == true } }
        // The export is taken to be the latest request to the audit path.
        val export = backend.server.requestsTo("GET", "/api/my/tenants/north/audit").last()
        assertTrue(export.query!!.contains("limit=5000"))
    }
}
