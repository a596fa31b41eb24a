package com.valtaro.android.ui.screens.mods

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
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
class ModsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val base = "/api/my/tenants/t1/servers/alpha"

    private fun open() {
        backend.server.answer("GET $base/mods/installed", """{"mods":[{"folder":"ModA","displayName":"Mod A","version":"1.0","manifestSha256":"abc","canRemove":true}]}""")
        backend.server.answer("GET $base/mods/market", """{"items":[{"id":"m1","displayName":"Market Mod","installable":true}],"page":1}""")
        backend.server.answer("GET $base/blueprint-installs", "[]")
        val vm = ModsViewModel_Factory.newInstance(backend.api, ApplicationProvider.getApplicationContext())
        compose.setContent { ModsScreen(tenantSlug = "t1", serverSlug = "alpha", onBack = {}, viewModel = vm) }
    }

    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun removesAnInstalledModAfterConfirming() {
        backend.server.answer("POST $base/mods/remove", """{"accepted":true,"operation":{"operationId":"op1","state":"queued"}}""")
        open()
        compose.settle { shows("Mod A") }
        compose.onNodeWithText("REMOVE").performClick()
        compose.onNodeWithText("REMOVE MOD").performClick()
        compose.settle { backend.server.lastRequest("POST", "$base/mods/remove") != null && shows("Protected removal queued") }
        val body = backend.server.lastRequest("POST", "$base/mods/remove")!!.json().jsonObject
        assertEquals("ModA", body["target"]!!.jsonObject["folder"]!!.jsonPrimitive.content)
    }

    @Test
    fun switchesToTheMarketplace() {
        open()
        compose.settle { shows("Mod A") }
        compose.onNodeWithText("MARKETPLACE").performClick()
        compose.settle { shows("Market Mod") }
    }
}
