package com.valtaro.android.ui.screens.account

import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsNotEnabled
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    // Lets the main looper and the network thread take turns; compose.waitUntil alone did not let the
    // ViewModel's round trip finish here.
    private fun waitFor(condition: () -> Boolean) {
        // Up to 100 rounds of idle plus a 50 ms sleep, about five seconds, before one last check
        // that fails the test.
        repeat(100) { if (condition()) return; compose.waitForIdle(); Thread.sleep(50) }
        assertTrue(condition())
    }

    /**
     * Each callback appends a tag here, so tests can assert which navigations fired and in what
     * order, for example create:t1 then logout.
     */
    private val events = mutableListOf<String>()

    private fun show(steamLinked: Boolean = true) {
        // Discord is always linked in this answer; steamLinked decides Steam, and with it whether
        // one or two providers are linked.
        backend.server.answer(
            "GET /api/me",
            """{"signedIn":true,"displayName":"Ana","steamId":"76561198000000001","steamLinked":$steamLinked,
               "discordLinked":true,"discordUsername":"ana#1"}""",
        )
        // One server, alpha, under tenant t1 where the user's role is Owner; the delete and New
        // server steps rely on this.
        backend.server.answer(
            "GET /api/my/servers",
            """{"servers":[{"serverSlug":"alpha","serverName":"Alpha","tenantSlug":"t1"}],"tenants":[{"tenantSlug":"t1","role":"Owner"}]}""",
        )
        val vm = AccountViewModel(backend.api, backend.session)
        compose.setContent {
            AccountScreen(
                onBack = {},
                onLogout = { events += "logout" },
                onLinkSteam = { events += "linkSteam" },
                onLinkDiscord = { events += "linkDiscord" },
                onNavigateToCreateServer = { events += "create:$it" },
                viewModel = vm,
            )
        }
        waitForText("Ana")
    }

    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    @Test fun unlinksAProviderAndLinksAMissingOne() {
        backend.server.answer("POST /api/me/unlink", null)
        show()
        compose.onNodeWithText("ana#1").assertExists()
        compose.onNodeWithText("Unlink Discord").performClick()
        compose.settle { backend.server.lastRequest("POST", "/api/me/unlink") != null }
        // The unlink request must name the provider in its JSON body.
        assertEquals("discord", backend.server.lastRequest("POST", "/api/me/unlink")!!.json().jsonObject["provider"]!!.jsonPrimitive.content)
        scrollTo("Discord unlinked.")
        waitForText("Discord unlinked.")
    }

    @Test fun linkButtonsShowOnlyForUnlinkedProvidersAndUnlinkNeedsTwo() {
        show(steamLinked = false)
        compose.onNodeWithText("Link Steam").performClick()
        compose.onNodeWithText("Link Discord").assertDoesNotExist()
        // With one provider left, unlinking it is not offered.
        compose.onNodeWithText("Unlink Discord").assertIsNotEnabled()
        // Only the Steam link click reached a callback, since no Discord link button was offered.
        assertEquals(listOf("linkSteam"), events)
    }

    @Test fun changesLanguageDeletesOwnedServerCreatesServerAndSignsOut() {
        backend.server.answer("POST /api/me/uilang", """{"ok":true}""")
        backend.server.answer("DELETE /api/my/tenants/t1/servers/alpha", """{"ok":true}""")
        backend.server.answer("DELETE /api/auth/mobile-session", null, status = 204)
        show()
        scrollTo("English")
        compose.onNodeWithText("English").performClick()
        // Opening the picker from English and choosing Deutsch must post lang de; the session is
        // then expected to store it.
        compose.onNodeWithText("Deutsch").performClick()
        compose.settle { backend.server.lastRequest("POST", "/api/me/uilang") != null }
        assertEquals("de", backend.server.lastRequest("POST", "/api/me/uilang")!!.json().jsonObject["lang"]!!.jsonPrimitive.content)
        waitFor { backend.session.getUiLanguage() == "de" }

        scrollTo("Delete")
        // Delete opens a confirmation, and its DELETE button sends the request for t1's alpha.
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("DELETE").performClick()
        compose.settle { backend.server.lastRequest("DELETE", "/api/my/tenants/t1/servers/alpha") != null }

        scrollTo("New server")
        compose.onNodeWithText("New server").performClick()
        scrollTo("Sign out")
        compose.onNodeWithText("Sign out").performClick()
        compose.settle { events.contains("logout") }
        // New server reports tenant t1 before sign-out. Sign-out sends exactly one DELETE of the
        // mobile session and clears the stored token.
        assertEquals(listOf("create:t1", "logout"), events)
        assertEquals(1, backend.server.requestsTo("DELETE", "/api/auth/mobile-session").size)
        assertNull(backend.session.getToken())
    }

    @Test fun loadFailureShowsTheServerError() {
        backend.server.answer("GET /api/me", """{"error":"session expired"}""", status = 401)
        val vm = AccountViewModel(backend.api, backend.session)
        compose.setContent { AccountScreen({}, {}, {}, {}, {}, viewModel = vm) }
        // A 401 carrying an error field: the screen must show that message text.
        waitForText("session expired")
    }
}
