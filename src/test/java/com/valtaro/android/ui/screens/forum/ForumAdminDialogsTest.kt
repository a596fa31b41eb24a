/*
 * Drives the admin screen's dialogs with text fields under Robolectric and checks the JSON bodies
 * it sends. Each test first registers answers for the write endpoints it will hit. It then calls
 * open(), which answers every load the screen makes, creates the view model on backend.api and
 * sets the content. After that, each step clicks, types into fields found by position, confirms,
 * waits for a status message and compares the last recorded request body. Two rules split the
 * work: backend answers HTTP and records requests, and compose hosts the UI and finds its nodes.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The admin screen's text-field dialogs (resolve, ban, categories and tags), on the default screen size. */
@RunWith(RobolectricTestRunner::class)
class ForumAdminDialogsTest {
    /**
     * Gives the server that tests register answers on and query (lastRequest, requestsTo), and the
     * api that the view model is built on.
     */
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Answers each GET the admin screen loads: one open report (id 1) on topic 7 titled "Raid
     * plans", no bans, category 1 "General" and tag 2 "PvP". These ids are the ones the write
     * paths in the tests use.
     */
    private fun open() {
        backend.server.answer("GET /api/forum/notifications/count", """{"unread":0,"signedIn":true}""")
        backend.server.answer("GET /api/forum/mod/summary", """{"openReports":1}""")
        backend.server.answer("GET /api/forum/mod/reports", """{"reports":[{"id":1,"reason":"spam","reporter":{"displayName":"Bo"},
            "target":{"kind":"topic","topicId":7,"topicTitle":"Raid plans","authorId":3,"authorName":"Cy"}}],"counts":{"open":1}}""")
        backend.server.answer("GET /api/forum/mod/bans", """{"bans":[]}""")
        backend.server.answer("GET /api/forum/categories", """{"categories":[{"id":1,"slug":"general","name":"General","sortOrder":1}]}""")
        backend.server.answer("GET /api/forum/tags", """{"tags":[{"id":2,"slug":"pvp","name":"PvP"}]}""")
        val vm = ForumViewModel_Factory.newInstance(backend.api)
        compose.setContent { ForumAdminScreen({}, vm) }
    }

    /**
     * Passes settle a condition that holds once any node's text contains the argument as a
     * substring, so a message inside a longer line still counts.
     */
    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** A saved change reloads its list; the categories show "Loading" until the reload is in. */
    private fun saved(message: String) {
        waitForText(message)
        // Exact match here, so this waits until no node reads exactly "Loading". The clicks and
        // index lookups after it then run against the reloaded list.
        compose.settle { compose.onAllNodes(hasText("Loading")).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * Returns the index-th node that accepts text, in semantics order, so the index depends on the
     * open dialog. In the ban dialog 0 is the account id, 1 the days and 2 the reason, as the
     * asserted body shows.
     */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    /**
     * The !! throws when no matching request was recorded, so a call that never happened fails
     * here rather than as a body mismatch.
     */
    private fun body(method: String, path: String) = backend.server.lastRequest(method, path)!!.body

    @Test
    fun resolvesAReportAndBansAnAccount() {
        backend.server.answer("POST /api/forum/mod/reports/1/resolve", """{"ok":true}""")
        backend.server.answer("POST /api/forum/mod/ban", """{"ok":true}""")
        open()
        waitForText("Raid plans")
        compose.onNodeWithText("Resolve").performClick()
        // The resolve dialog has a single text field, the resolution note.
        field(0).performTextInput("Handled")
        compose.onNodeWithText("Resolve report").performClick()
        waitForText("Report resolved.")
        // The path carries the report id 1 from the reports answer, and the screen adds action
        // "resolved" next to the typed note.
        assertEquals("""{"action":"resolved","resolutionNote":"Handled"}""", body("POST", "/api/forum/mod/reports/1/resolve"))
        compose.onNodeWithText("Bans").performClick()
        compose.onNodeWithText("New ban").performClick()
        // Account id and days are typed as text, yet the expected body carries them as JSON
        // numbers 4 and 7.
        field(0).performTextInput("4")
        field(1).performTextInput("7")
        field(2).performTextInput("griefing")
        compose.onNodeWithText("Ban").performClick()
        waitForText("Forum ban created.")
        assertEquals("""{"accountId":4,"durationDays":7,"reason":"griefing"}""", body("POST", "/api/forum/mod/ban"))
    }

    @Test
    fun createsEditsAndDeletesCategoriesAndTags() {
        // Registers an ok answer for every create, edit and delete path. Ids 1 and 2 match the
        // category and the tag that open() serves.
        for (key in listOf("POST /api/forum/categories", "PATCH /api/forum/categories/1", "DELETE /api/forum/categories/1",
                "POST /api/forum/tags", "PATCH /api/forum/tags/2", "DELETE /api/forum/tags/2")) backend.server.answer(key, """{"ok":true}""")
        open()
        compose.onNodeWithText("Structure").performClick()
        // Waits for the tag list and for loading to finish before the first dialog is opened.
        saved("PvP")
        compose.onNodeWithText("New category").performClick()
        field(0).performTextInput("Raids")
        field(1).performTextInput("raids")
        compose.onNodeWithText("Save").performClick()
        saved("Category created.")
        // Only name and slug were typed, so the description field goes out as an empty string.
        assertEquals("""{"name":"Raids","slug":"raids","description":""}""", body("POST", "/api/forum/categories"))
        // The categories listing still answers with General alone, so the first Edit belongs to
        // category 1. Its slug "general" survives the rename.
        compose.onAllNodes(hasText("Edit"))[0].performClick()
        field(0).performTextReplacement("General chat")
        compose.onNodeWithText("Save").performClick()
        saved("Category updated.")
        assertEquals("""{"name":"General chat","slug":"general","description":""}""", body("PATCH", "/api/forum/categories/1"))
        compose.onNodeWithText("New tag").performClick()
        field(0).performTextInput("PvE")
        field(1).performTextInput("pve")
        compose.onNodeWithText("Save").performClick()
        saved("Tag created.")
        // No tone was entered, so "scan" is the tag dialog's value when nothing is typed.
        assertEquals("""{"name":"PvE","slug":"pve","tone":"scan"}""", body("POST", "/api/forum/tags"))
        // Edit number 1 is the tag PvP's button, as the PATCH to tags/2 proves. Field 2 in the tag
        // dialog is the tone.
        compose.onAllNodes(hasText("Edit"))[1].performClick()
        field(2).performTextReplacement("warn")
        compose.onNodeWithText("Save").performClick()
        saved("Tag updated.")
        assertEquals("""{"name":"PvP","slug":"pvp","tone":"warn"}""", body("PATCH", "/api/forum/tags/2"))
        // The first click opens a confirmation. Its own Delete button is the last node with that
        // text, so the second click confirms.
        compose.onAllNodes(hasText("Delete"))[1].performClick()
        compose.onAllNodes(hasText("Delete")).onLast().performClick()
        saved("Tag removed from the catalog.")
        compose.onAllNodes(hasText("Delete"))[0].performClick()
        compose.onAllNodes(hasText("Delete")).onLast().performClick()
        saved("Category removed.")
        // Exactly one DELETE must be recorded, so the confirmation sends the request once.
        assertEquals(1, backend.server.requestsTo("DELETE", "/api/forum/categories/1").size)
    }
}
