/*
 * Exercises the server settings screen against a scripted fake backend. show() scripts the config
 * and plugin reads, builds SettingsViewModel on the backend API, renders the screen and waits for
 * the Server Name field. Tests find fields by their labels or current values and scroll the
 * screen's single scrollable container. They then check the JSON bodies the fake server recorded,
 * the files written to app storage and the navigation routes collected in opened.
 */
package com.valtaro.android.ui.screens.settings

import android.app.Application
import com.valtaro.android.settle
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.valtaro.android.TestBackend
import java.io.File
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    // Lets the main looper and the network thread take turns; compose.waitUntil alone did not let the
    // ViewModel's round trip finish here.
    private fun waitFor(condition: () -> Boolean) {
        // Tries up to 100 times with 50 ms between tries, about five seconds in all, then asserts
        // once more so a condition that never holds fails the test.
        repeat(100) { if (condition()) return; compose.waitForIdle(); Thread.sleep(50) }
        assertTrue(condition())
    }

    /**
     * Collects each route passed to onNavigate, for example "servers/alpha/xml-config".
     */
    private val opened = mutableListOf<String>()

    private fun show() {
        // The config leaves fightCost at 10 and never touches it, so the save must send it back
        // unchanged; adventureXMin starts negative.
        backend.server.answer(
            "GET /s/alpha/api/config",
            """{"slug":"alpha","name":"Alpha","coinName":"Coins","bloodmoonBonusCoins":5,"fightCost":10,"adventureXMin":-3000}""",
        )
        // A single plugin, id 7, starts disabled; the toggle test posts to its id.
        backend.server.answer("GET /api/my/tenants/t1/plugins", """{"plugins":[{"id":7,"name":"Votes","enabled":false}]}""")
        val vm = SettingsViewModel(backend.api)
        compose.setContent {
            SettingsScreen(serverSlug = "alpha", tenantSlug = "t1", onBack = {}, onNavigate = { opened += it }, viewModel = vm)
        }
        waitForText("Server Name")
    }

    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Scrolls the only scrollable node until the labelled field is composed, since fields further
     * down may not exist as nodes yet.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    @Test fun editsEverySectionAndSavesTheConfig() {
        backend.server.answer("POST /s/alpha/api/config", """{"ok":true}""")
        show()
        // The name field is found by its loaded value "Alpha".
        compose.onNodeWithText("Alpha").performTextReplacement("Beta")
        scrollTo("Participation Bonus Coins")
        // This field's label differs from the key it saves to: the typed text reaches the body as
        // bloodmoonBonusCoins, checked below.
        compose.onNodeWithText("Participation Bonus Coins").performTextReplacement("2x5")
        scrollTo("Coin Name")
        compose.onNodeWithText("Coin Name").performTextReplacement("Caps")
        scrollTo("Kills Needed")
        // Kills Needed saves as fightKillsNeeded, a key the loaded config did not contain.
        compose.onNodeWithText("Kills Needed").performTextReplacement("3")
        scrollTo("X Min")
        compose.onNodeWithText("X Min").performTextReplacement("-50")
        scrollTo("Anti-Cheat (JSON)")
        // The anti-cheat text is sent as a JSON string holding this text, not as a nested object.
        compose.onNodeWithText("Anti-Cheat (JSON)").performTextReplacement("""{"on":true}""")
        scrollTo("Save Config")
        compose.onNodeWithText("Save Config").performClick()
        // Waits for the POST itself, because the save runs off the test thread.
        compose.settle { backend.server.lastRequest("POST", "/s/alpha/api/config") != null }
        val saved = backend.server.lastRequest("POST", "/s/alpha/api/config")!!.json().jsonObject
        assertEquals("Beta", saved["name"]!!.jsonPrimitive.content)
        assertEquals(25, saved["bloodmoonBonusCoins"]!!.jsonPrimitive.int)
        assertEquals("Caps", saved["coinName"]!!.jsonPrimitive.content)
        assertEquals(3, saved["fightKillsNeeded"]!!.jsonPrimitive.int)
        assertEquals(10, saved["fightCost"]!!.jsonPrimitive.int)
        assertEquals(-50, saved["adventureXMin"]!!.jsonPrimitive.int)
        assertEquals("""{"on":true}""", saved["antiCheatJson"]!!.jsonPrimitive.content)
        // Scrolls back to the first item so the "Config saved." notice is composed where
        // waitForText can find it.
        compose.onNode(hasScrollAction()).performScrollToIndex(0)
        waitForText("Config saved.")
    }

    @Test fun blankNameBlocksSaving() {
        show()
        // A name of only whitespace counts as blank.
        compose.onNodeWithText("Alpha").performTextReplacement(" ")
        compose.onNodeWithText("Server name is required before saving.").assertExists()
        scrollTo("Save Config")
        compose.onNodeWithText("Save Config").assertIsNotEnabled()
    }

    @Test fun downloadsAgentConfigSavesEconomyLinkTogglesPluginAndOpensTools() {
        backend.server.answer("GET /api/my/tenants/t1/servers/alpha/valtaro.json", """{"token":"agent-secret"}""")
        backend.server.answer("POST /s/alpha/api/economy/member", """{"ok":true}""")
        // The toggle answers 204 with no body.
        backend.server.answer("POST /api/my/tenants/t1/plugins/7/toggle", null, status = 204)
        show()
        compose.onNodeWithText("XML config").performClick()
        // XML config navigates straight away with a route built from the server slug.
        assertEquals(listOf("servers/alpha/xml-config"), opened)

        scrollTo("Economy Master Slug")
        compose.onNodeWithText("Economy Master Slug").performTextReplacement("hub")
        // "a, ,b," must be sent as ["a","b"]: the text is split on commas, each part trimmed, and
        // the blank parts dropped.
        compose.onNodeWithText("Economy Members (slug1, slug2)").performTextReplacement("a, ,b,")
        scrollTo("Save Economy Link")
        compose.onNodeWithText("Save Economy Link").performClick()
        compose.settle { backend.server.lastRequest("POST", "/s/alpha/api/economy/member") != null }
        val link = backend.server.lastRequest("POST", "/s/alpha/api/economy/member")!!.json().jsonObject
        assertEquals("hub", link["masterSlug"]!!.jsonPrimitive.content)
        assertEquals(listOf("a", "b"), link["members"]!!.jsonArray.map { it.jsonPrimitive.content })

        scrollTo("Download config")
        compose.onNodeWithText("Download config").performClick()
        // The downloaded agent config is written to valtaro.json in the app's files directory.
        val file = File(ApplicationProvider.getApplicationContext<Application>().filesDir, "valtaro.json")
        waitFor { file.exists() }
        assertEquals("""{"token":"agent-secret"}""", file.readText())

        scrollTo("Votes")
        compose.onNodeWithText("Votes").performClick()
        waitFor { backend.server.lastRequest("POST", "/api/my/tenants/t1/plugins/7/toggle") != null }
        // After the toggle the plugin list is fetched again, so two plugin GETs are recorded: the
        // first load and the refresh.
        waitFor { backend.server.requestsTo("GET", "/api/my/tenants/t1/plugins").size == 2 }
    }

    @Test fun loadFailureOffersRetry() {
        // The config read fails with 500 and the tenant is empty, so only the error state with
        // RETRY is expected.
        backend.server.answer("GET /s/alpha/api/config", """{"error":"nope"}""", status = 500)
        val vm = SettingsViewModel(backend.api)
        compose.setContent { SettingsScreen(serverSlug = "alpha", tenantSlug = "", onBack = {}, onNavigate = {}, viewModel = vm) }
        waitForText("RETRY")
        // Re-scripting the route makes the retry succeed with a config holding only a name.
        backend.server.answer("GET /s/alpha/api/config", """{"name":"Alpha"}""")
        compose.onNodeWithText("RETRY").performClick()
        waitForText("Server Name")
    }
}
