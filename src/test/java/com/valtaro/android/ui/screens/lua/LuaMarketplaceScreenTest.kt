package com.valtaro.android.ui.screens.lua

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LuaMarketplaceScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val base = "/api/my/tenants/t1"

    private fun open() {
        backend.server.answer("GET $base/lua-plugins", """{"plugins":[{"slug":"greeter","name":"Greeter","enabled":true}]}""")
        backend.server.answer("GET $base/hub/catalog", """{"plugins":[{"id":"hello","name":"Hello Hub"}]}""")
        backend.server.answer("GET $base/my-role", """{"role":"Owner","isOwner":true}""")
        val vm = LuaViewModel_Factory.newInstance(backend.api)
        compose.setContent { LuaMarketplaceScreen(tenantSlug = "t1", onNavigateBack = {}, viewModel = vm) }
    }

    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun disablesAnInstalledPlugin() {
        backend.server.answer("POST $base/lua-plugins", """{"ok":true}""")
        open()
        compose.settle { shows("Greeter") && shows("DISABLE") }
        compose.onNodeWithText("DISABLE").performClick()
        compose.settle { shows("Greeter disabled.") }
        val body = backend.server.lastRequest("POST", "$base/lua-plugins")!!.json().jsonObject
        assertEquals("greeter", body["slug"]!!.jsonPrimitive.content)
        assertEquals("false", body["enabled"]!!.jsonPrimitive.content)
    }

    @Test
    fun installsFromTheHub() {
        backend.server.answer("POST $base/hub/install", """{"ok":true}""")
        open()
        compose.settle { shows("Greeter") }
        compose.onNodeWithText("PLUGIN HUB").performClick()
        compose.settle { shows("Hello Hub") }
        compose.onNodeWithText("INSTALL").performClick()
        compose.settle { shows("Hello Hub installed.") }
        assertEquals("hello", backend.server.lastRequest("POST", "$base/hub/install")!!.json().jsonObject["slug"]!!.jsonPrimitive.content)
    }
}
