package com.valtaro.android.ui.screens.playerportal

import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtaro.android.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoleAwareHomeScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val opened = mutableListOf<String>()

    private fun show() {
        val vm = PlayerPortalViewModel_Factory.newInstance(backend.api, backend.session)
        compose.setContent {
            RoleAwareHomeScreen(
                onServerDashboard = { opened += "dashboard:$it" },
                onServerShop = { opened += "serverShop:$it" },
                onServerSettings = { opened += "settings:$it" },
                onAccount = { opened += "account" },
                onTenantCreate = { opened += "newTenant" },
                onPlayerShop = { opened += "shop:$it" },
                onPlayerBazaar = { opened += "bazaar:$it" },
                onPlayerMail = { opened += "mail:$it" },
                onPlayerMap = { opened += "map:$it" },
                onPlayerLeaderboard = { opened += "leaderboard:$it" },
                viewModel = vm,
            )
        }
    }

    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun playerSeesTheirServersAndOpensEachTool() {
        backend.server.answer(
            "GET /api/my/servers",
            """{"playerServers":[{"serverSlug":"alpha","serverName":"Alpha","tenantName":"Tenant One","playerName":"Bob","online":true}]}""",
        )
        show()
        waitForText("Alpha")
        compose.onNodeWithText("Tenant One · Bob").assertExists()
        compose.onNodeWithText("Admin view").assertDoesNotExist()
        for (tool in listOf("Shop", "Bazaar", "Mail", "Map", "Leaderboard")) compose.onNodeWithText(tool).performClick()
        compose.onNodeWithContentDescription("Account").performClick()
        assertEquals(listOf("shop:alpha", "bazaar:alpha", "mail:alpha", "map:alpha", "leaderboard:alpha", "account"), opened)
    }

    @Test fun failedServerListShowsErrorAndRetries() {
        backend.server.answer("GET /api/my/servers", """{"error":"down"}""", status = 500)
        show()
        waitForText("RETRY")
        backend.server.answer("GET /api/my/servers", """{"playerServers":[{"serverSlug":"alpha","serverName":"Alpha"}]}""")
        compose.onNodeWithText("RETRY").performClick()
        waitForText("Alpha")
    }
}
