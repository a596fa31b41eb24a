/*
 * Drives the sandbox marketplace screen under Robolectric against a scripted fake backend and
 * checks both what the screen shows and what it sends. Each test first scripts any extra answers
 * it needs, then calls open(), which scripts the schema, presets and codes reads, builds the view
 * model on the backend's API and sets the content. Tests act through Compose semantics, then read
 * back the last request the fake server recorded, or the system clipboard. A tap that would open a
 * code lands in the opened list instead of navigating.
 */
package com.valtaro.android.ui.screens.sandbox

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SandboxMarketScreenTest {
    /**
     * Fake server whose scripted answers and recorded requests every test relies on; its api is
     * what the view model is built on.
     */
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Collects each id handed to onNavigateToCode, so opensACode can check that a tap passes the
     * code's publicId ("abc") rather than its name or code.
     */
    private val opened = mutableListOf<String>()

    /**
     * The status parameters let the failure test break the codes and schema reads while presets
     * still answer 200. The schema has one category with one option, Zombies, whose default "2"
     * carries the label Normal. The codes answer reports a total of 30 with a pageSize of 24, so
     * there are more codes than one page holds and the paging test can move to page 1.
     */
    private fun open(tenant: String = "t1", codesStatus: Int = 200, schemaStatus: Int = 200) {
        backend.server.answer(
            "GET /api/sandbox/schema",
            """{"categories":[{"key":"combat","title":"Combat","icon":"","options":[{"name":"Zombies","display":"Zombie count","default":"2",
              "values":[{"value":"1","label":"Low"},{"value":"2","label":"Normal"},{"value":"4","label":"Insane"}]}]}]}""",
            schemaStatus,
        )
        backend.server.answer("GET /api/sandbox/presets", """{"presets":[{"name":"Hardcore","code":"HC-1"}]}""")
        backend.server.answer(
            "GET /api/sandbox/codes",
            """{"codes":[{"publicId":"abc","name":"Night Raid","code":"NR-9","uploaderName":"ana","game":"pz"},
              {"publicId":"def","name":"Calm Days","code":"CA-1"}],"total":30,"page":0,"pageSize":24}""",
            codesStatus,
        )
        // The view model is made directly from the fake backend's API and passed to the screen, so
        // every call it makes hits the scripted answers.
        val vm = SandboxMarketViewModel_Factory.newInstance(backend.api)
        // The tenant comes from the caller ("" in the refusal test) and the server slug is fixed
        // at "alpha", which the load test expects in the PATCH path and the dialog text.
        compose.setContent { SandboxMarketScreen(tenant, "alpha", onNavigateBack = {}, onNavigateToCode = { opened += it }, vm = vm) }
        // Waits only when codes load, because the header count "30 community codes · 1 presets"
        // needs the codes total; the failure test does its own waiting.
        if (codesStatus == 200) shows("30 community codes · 1 presets")
    }

    /**
     * Hands settle a condition that holds once at least one node carries the text; substring lets
     * callers match part of a longer message.
     */
    private fun shows(text: String, substring: Boolean = false) =
        compose.settle { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Restricts the match to nodes under a dialog, so buttons such as "OK" or "Load" are not
     * confused with the same words on the screen behind.
     */
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))
    /**
     * Finds the scrollable list by its scroll-to-index action; the helpers assume the screen has
     * exactly one such node.
     */
    private fun list() = compose.onNode(hasScrollToIndexAction())
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    /**
     * Parses the last POST to the path as a JSON object; the !! fails the test outright when no
     * such request was recorded.
     */
    private fun body(path: String) = backend.server.lastRequest("POST", path)!!.json().jsonObject
    /**
     * Reads the first item of the primary clip; fails if nothing has been copied yet.
     */
    private fun clipboard() = ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

    /**
     * Switches to the BUILDER tab and types into the code field, the starting point for the
     * decode, load and copy tests.
     */
    private fun builderWith(code: String) {
        compose.onNodeWithText("BUILDER").performClick()
        field("Current bolt / gun set").performTextInput(code)
    }

    @Test
    fun loadsSchemaPresetsAndCodes() {
        open()
        compose.onNodeWithText("Hardcore").assertExists()
        // The uploader appears as "@ana" only for the code that sent an uploaderName; scrolling to
        // it proves the row renders.
        list().performScrollToNode(hasText("@ana"))
        compose.onNodeWithText("Night Raid").assertExists()
        compose.onNodeWithText("BUILDER").performClick()
        compose.onNodeWithText("Zombie count").assertExists()
        // Normal is the label of the option's default value "2", so the builder shows the default
        // by its label, not its raw value.
        compose.onNodeWithText("Normal").assertExists()
    }

    @Test
    fun searchesSortsAndPages() {
        open()
        // The first editable field on the screen is the search box.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("raid")
        compose.onNodeWithContentDescription("Search").performClick()
        // The first search sends the default sort top, page 0 and pageSize 24 together with the
        // query.
        compose.settle { backend.server.lastRequest("GET", "/api/sandbox/codes")!!.query == "q=raid&page=0&sort=top&pageSize=24" }
        compose.onNodeWithText("NEW").performClick()
        // Switching to NEW keeps the query, changes the sort and stays on page 0.
        compose.settle { backend.server.lastRequest("GET", "/api/sandbox/codes")!!.query == "q=raid&page=0&sort=new&pageSize=24" }
        list().performScrollToNode(hasText("Next"))
        compose.onNodeWithText("Next").performClick()
        // Next moves to page 1 and keeps both the query and the NEW sort.
        compose.settle { backend.server.lastRequest("GET", "/api/sandbox/codes")!!.query == "q=raid&page=1&sort=new&pageSize=24" }
    }

    @Test
    fun opensACode() {
        open()
        list().performScrollToNode(hasText("INSTALL PATCH"))
        // The first INSTALL PATCH belongs to Night Raid, the first code in the answer, whose
        // publicId is "abc".
        compose.onAllNodesWithText("INSTALL PATCH")[0].performClick()
        assertEquals(listOf("abc"), opened)
    }

    @Test
    fun usesAPreset() {
        // Scripted before open() so the decode triggered by USE finds a reply; changeCount 5
        // should show as "5 CHANGES".
        backend.server.answer("POST /api/sandbox/decode", """{"ok":true,"summary":"Hard mode","changeCount":5}""")
        open()
        // USE on the Hardcore preset sends that preset's code, HC-1, to decode.
        compose.onNodeWithText("USE").performClick()
        shows("5 CHANGES")
        assertEquals("HC-1", body("/api/sandbox/decode")["code"]!!.jsonPrimitive.content)
        inDialog("Loaded Hardcore").assertExists()
    }

    @Test
    fun decodesACode() {
        backend.server.answer("POST /api/sandbox/decode", """{"ok":true,"summary":"More zombies","changeCount":3,
            "breakdown":[{"category":"Combat","changes":[{"name":"Zombies","display":"Zombie count","label":"Insane"}]}]}""")
        open()
        // The code is typed with surrounding spaces; the request body below must carry the trimmed
        // "NR-9".
        builderWith(" NR-9 ")
        compose.onNodeWithText("Decode").performClick()
        shows("3 CHANGES")
        compose.onNodeWithText("More zombies").assertExists()
        compose.onNodeWithText("Insane").assertExists()
        assertEquals("NR-9", body("/api/sandbox/decode")["code"]!!.jsonPrimitive.content)
    }

    @Test
    fun buildsFromTheSchema() {
        backend.server.answer("POST /api/sandbox/encode", """{"ok":true,"code":"ZZ-4"}""")
        open()
        compose.onNodeWithText("BUILDER").performClick()
        compose.onNodeWithText("Normal").performClick()
        // Tapping the current label Normal and then Insane moves Zombies from value "2" to "4",
        // which the encode body must carry.
        compose.onNodeWithText("Insane").performClick()
        list().performScrollToNode(hasText("Generate"))
        compose.onNodeWithText("Generate").performClick()
        shows("SandboxCode generated")
        assertEquals("4", body("/api/sandbox/encode")["values"]!!.jsonObject["Zombies"]!!.jsonPrimitive.content)
        // Dismisses the result dialog first so the Copy buttons behind it can be reached.
        inDialog("OK").performClick()
        // The last Copy belongs to the generated code; the first one copies the builder's code
        // field, as copiesACode shows.
        compose.onAllNodesWithText("Copy").onLast().performClick()
        assertEquals("ZZ-4", clipboard())
    }

    @Test
    fun publishesACode() {
        backend.server.answer("POST /api/sandbox/codes", """{"ok":true,"publicId":"new1"}""")
        open()
        compose.onNodeWithText("PUBLISH").performClick()
        field("Name").performTextInput("Night Shift")
        list().performScrollToNode(hasText("Code"))
        field("Code").performTextInput("NS-2")
        list().performScrollToNode(hasText("Publish"))
        compose.onNodeWithText("Publish").performClick()
        // The confirmation names the publicId "new1" from the publish reply, and the line after
        // checks that the id is also shown on its own.
        shows("Published new1")
        val sent = body("/api/sandbox/codes")
        assertEquals("Night Shift", sent["name"]!!.jsonPrimitive.content)
        assertEquals("NS-2", sent["code"]!!.jsonPrimitive.content)
        compose.onNodeWithText("new1").assertExists()
    }

    @Test
    fun loadsACodeOntoTheServer() {
        // The load flow checks the code through decode before patching, and a bare ok is enough to
        // let it go on.
        backend.server.answer("POST /api/sandbox/decode", """{"ok":true}""")
        backend.server.answer("PATCH /api/my/tenants/t1/servers/alpha/monitor/settings", """{"saved":true,"restartNeeded":true}""")
        open()
        builderWith("NR-9")
        // The first Load on the screen only opens the confirmation; the dialog's own Load button
        // sends the PATCH.
        compose.onAllNodesWithText("Load")[0].performClick()
        inDialog("Load onto alpha?").assertExists()
        inDialog("Load").performClick()
        shows("Sandbox settings imported to alpha. Restart the game server to apply it.")
        val patch = backend.server.lastRequest("PATCH", "/api/my/tenants/t1/servers/alpha/monitor/settings")!!
        assertEquals("NR-9", patch.json().jsonObject["sandbox_code"]!!.jsonPrimitive.content)
        // The settings PATCH must carry a non-blank Idempotency-Key header.
        assert(!patch.header("Idempotency-Key").isNullOrBlank())
    }

    @Test
    fun copiesACode() {
        open()
        builderWith("NR-9")
        compose.onAllNodesWithText("Copy")[0].performClick()
        assertEquals("NR-9", clipboard())
    }

    @Test
    fun failedLoadsShowOneErrorNoticeThatOkDismisses() {
        // Codes and schema fail while presets still answers 200.
        open(codesStatus = 503, schemaStatus = 500)
        shows("Builder schema: ", substring = true)
        // Both failures are joined in one notice, schema first, then marketplace after a " · "
        // separator.
        compose.onNodeWithText(" · Marketplace: ", substring = true).assertExists()
        // Even though presets answered, no Official presets heading shows in this failed state.
        compose.onNodeWithText("Official presets", substring = true).assertDoesNotExist()
        compose.onNodeWithText("NO MATCHING CODES").assertExists()
        inDialog("OK").performClick()
        // Waits until no dialog node is left, proving the single OK closes the whole notice.
        compose.settle { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun importWithoutATenantIsRefusedBeforeAnyCall() {
        // An empty tenant leaves the screen without the tenant context that the import needs.
        open(tenant = "")
        builderWith("NR-9")
        compose.onAllNodesWithText("Load")[0].performClick()
        inDialog("Load").performClick()
        shows("Tenant context is unavailable; reopen the outpost and retry")
        // The refusal comes before any network call: no decode POST and no PATCH under /api/my are
        // recorded.
        assertNull(backend.server.lastRequest("POST", "/api/sandbox/decode"))
        assertNull(backend.server.lastRequest("PATCH", "/api/my"))
    }

    @Test
    fun rejectedDecodeAndPublishShowTheServersReason() {
        // Decode rejects with only an error field, and the screen shows that text.
        backend.server.answer("POST /api/sandbox/decode", """{"ok":false,"error":"That code is not a sandbox code"}""")
        // Publish rejects with both error and detail, and the screen shows the detail, "Name
        // already taken", rather than "bad".
        backend.server.answer("POST /api/sandbox/codes", """{"ok":false,"error":"bad","detail":"Name already taken"}""")
        open()
        builderWith("??")
        compose.onNodeWithText("Decode").performClick()
        shows("That code is not a sandbox code")
        // Closes the decode error first so the PUBLISH tab can be reached.
        inDialog("OK").performClick()
        compose.onNodeWithText("PUBLISH").performClick()
        list().performScrollToNode(hasText("Publish"))
        compose.onNodeWithText("Publish").performClick()
        shows("Name already taken")
    }
}
