/*
 * Robolectric Compose tests for LuaMarketplaceScreen against the fake backend. open() answers the
 * tenant's plugin list, hub catalog and role, and builds LuaViewModel from its generated factory.
 * Each test drives the UI by button text, waits with settle, then reads the last recorded request
 * body to check what the screen sent. Action endpoints are answered before or after open() as each
 * test needs, and the catalog is answered again mid-test to show that a fresh fetch happened.
 */
package com.valtaro.android.ui.screens.lua

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LuaMarketplaceScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val base = "/api/my/tenants/t1"

    /**
     * Defaults to an owner role. The installed list holds one enabled plugin with slug greeter and
     * the catalog one entry with id hello; the assertions below refer to both.
     */
    private fun open(role: String = """{"role":"Owner","isOwner":true}""") {
        backend.server.answer("GET $base/lua-plugins", """{"plugins":[{"slug":"greeter","name":"Greeter","enabled":true}]}""")
        backend.server.answer("GET $base/hub/catalog", """{"plugins":[{"id":"hello","name":"Hello Hub"}]}""")
        backend.server.answer("GET $base/my-role", role)
        // The ViewModel is built through the generated _Factory with only the test backend's api,
        // then handed to the screen.
        val vm = LuaViewModel_Factory.newInstance(backend.api)
        compose.setContent { LuaMarketplaceScreen(tenantSlug = "t1", onNavigateBack = {}, viewModel = vm) }
    }

    /**
     * Matches substrings over all nodes and returns false instead of throwing when nothing
     * matches, so it can serve as a settle condition.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun disablesAnInstalledPlugin() {
        backend.server.answer("POST $base/lua-plugins", """{"ok":true}""")
        open()
        // Waits for both the row and its DISABLE button, which the enabled plugin is expected to
        // offer.
        compose.settle { shows("Greeter") && shows("DISABLE") }
        compose.onNodeWithText("DISABLE").performClick()
        compose.settle { shows("Greeter disabled.") }
        val body = backend.server.lastRequest("POST", "$base/lua-plugins")!!.json().jsonObject
        assertEquals("greeter", body["slug"]!!.jsonPrimitive.content)
        // The flag is compared as primitive content, so a JSON boolean false and a string "false"
        // would both pass.
        assertEquals("false", body["enabled"]!!.jsonPrimitive.content)
    }

    @Test
    fun installsFromTheHub() {
        backend.server.answer("POST $base/hub/install", """{"ok":true}""")
        open()
        compose.settle { shows("Greeter") }
        // The catalog entries appear only after switching to the hub view.
        compose.onNodeWithText("PLUGIN HUB").performClick()
        compose.settle { shows("Hello Hub") }
        compose.onNodeWithText("INSTALL").performClick()
        compose.settle { shows("Hello Hub installed.") }
        // The install request carries the catalog id under the key slug.
        assertEquals("hello", backend.server.lastRequest("POST", "$base/hub/install")!!.json().jsonObject["slug"]!!.jsonPrimitive.content)
    }
    /**
     * The !! throws if no matching request was recorded, failing the test at that point.
     */
    private fun body(path: String, method: String = "POST") = backend.server.lastRequest(method, "$base/$path")!!.json().jsonObject

    @Test
    fun createsACustomPlugin() {
        backend.server.answer("POST $base/lua-plugins", """{"ok":true}""")
        open()
        compose.settle { shows("NEW PLUGIN") }
        compose.onNodeWithText("NEW PLUGIN").performClick()
        // The slug is typed with surrounding spaces and a capital letter; the assertion below
        // expects it sent as the trimmed, lowercase hello.
        compose.onNodeWithText("Slug").performTextInput(" Hello ")
        compose.onNodeWithText("Name").performTextInput("Hello")
        compose.onNodeWithText("Author").performTextInput("me")
        compose.onNodeWithText("Lua source").performTextInput("function onChat() end")
        // Creation is submitted from VALIDATE SOURCE and posts to the same lua-plugins endpoint
        // used for toggling, with enabled true.
        compose.onNodeWithText("VALIDATE SOURCE").performClick()
        compose.settle { shows("Hello saved.") }
        val sent = body("lua-plugins")
        assertEquals("hello", sent["slug"]!!.jsonPrimitive.content)
        assertEquals("function onChat() end", sent["scriptText"]!!.jsonPrimitive.content)
        assertEquals("true", sent["enabled"]!!.jsonPrimitive.content)
    }

    @Test
    fun viewsValidatesAndSavesTheSource() {
        backend.server.answer("GET $base/lua-plugins/greeter/source", """{"slug":"greeter","name":"Greeter","source":"return 1"}""")
        backend.server.answer("POST $base/lua-plugins/validate", """{"ok":true,"hooks":["onChat"]}""")
        backend.server.answer("PUT $base/lua-plugins/greeter/source", """{"ok":true}""")
        open()
        compose.settle { shows("SOURCE") }
        compose.onNodeWithText("SOURCE").performClick()
        compose.settle { shows("return 1") }
        // The editor is found by its current text and its content replaced.
        compose.onNodeWithText("return 1").performTextReplacement("return 2")
        compose.onNodeWithText("VALIDATE").performClick()
        compose.settle { shows("Validation passed.") }
        assertEquals("return 2", body("lua-plugins/validate")["source"]!!.jsonPrimitive.content)
        compose.onNodeWithText("SAVE").performClick()
        // Also waits for the edited text to disappear, so the saved source is no longer shown in
        // the editor.
        compose.settle { shows("greeter source saved and reloaded.") && !shows("return 2") }
        assertEquals("return 2", body("lua-plugins/greeter/source", "PUT")["source"]!!.jsonPrimitive.content)
    }

    @Test
    fun editsAndSavesPluginSettings() {
        backend.server.answer("GET $base/lua-plugins/greeter/settings", """{"slug":"greeter","values":{"greeting":"Hi"},
            "schema":[{"key":"greeting","label":"Greeting"},{"key":"max","label":"Max","type":"number","default":"3"}]}""")
        backend.server.answer("POST $base/lua-plugins/greeter/settings", """{"ok":true}""")
        open()
        compose.settle { shows("SETTINGS") }
        compose.onNodeWithText("SETTINGS").performClick()
        compose.settle { shows("greeter settings") }
        compose.onNodeWithText("Hi").performTextReplacement("Welcome")
        // The max field has no stored value, so it shows the schema default 3 and is found by that
        // text.
        compose.onNodeWithText("3").performTextReplacement("5")
        compose.onNodeWithText("SAVE").performClick()
        compose.settle { shows("greeter settings saved and reloaded.") }
        val values = body("lua-plugins/greeter/settings")["values"]!!.jsonObject
        // toString renders the JSON element. The quotes show the greeting was sent as a string,
        // while max goes unquoted, as its schema type is number.
        assertEquals("\"Welcome\"", values["greeting"].toString())
        assertEquals("5", values["max"].toString())
    }

    @Test
    fun refreshesTheHubAndUninstallsAPlugin() {
        // Answered with no body and status 204.
        backend.server.answer("DELETE $base/lua-plugins/greeter", null, 204)
        open()
        compose.settle { shows("Greeter") }
        compose.onNodeWithText("UNINSTALL").performClick()
        compose.settle { shows("Greeter uninstalled.") }
        assertNotNull(backend.server.lastRequest("DELETE", "$base/lua-plugins/greeter"))
        // Answering the catalog again after the first load lets the later check tell a refreshed
        // fetch from the first one.
        backend.server.answer("GET $base/hub/catalog", """{"plugins":[{"id":"fresh","name":"Fresh Hub"}]}""")
        compose.onNodeWithText("REFRESH HUB").performClick()
        compose.onNodeWithText("PLUGIN HUB").performClick()
        compose.settle { shows("Fresh Hub") }
        // REFRESH HUB must add refresh=1 to the catalog request.
        assertEquals("refresh=1", backend.server.lastRequest("GET", "$base/hub/catalog")!!.query)
    }

    @Test
    fun aMemberWithoutManageRightsSeesNoActions() {
        open(role = """{"role":"Member","isOwner":false}""")
        compose.settle { shows("Read only") && shows("Greeter") }
        // Neither the create button nor any uninstall button may appear for this role.
        assertEquals(false, shows("NEW PLUGIN") || shows("UNINSTALL"))
    }
}
