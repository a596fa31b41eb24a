/*
 * Exercises the Discord settings screen for tenant "acme" and server "alpha". The screen loads
 * tenant bot config, channels, roles, server channel routing and embed branding from five
 * endpoints, and saves through three POSTs. The @Before stubs success replies for all of these. A
 * test that needs other data re-registers a reply before calling open. Each save test fills a
 * field, clicks a save button, and checks that the POST body merges the typed value with values
 * loaded earlier.
 */
package com.valtaro.android.ui.screens.discord

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscordConfigScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()
    /**
     * URIs the screen asks to open, recorded here instead of launching anything.
     */
    private val opened = mutableListOf<String>()

    @Before fun answers() {
        // guildBound true puts the screen in the connected state. Channel 555 is the chat bridge
        // here and also the status channel in the routing reply below.
        backend.server.answer("GET /api/my/tenants/acme/discord", """{"configured":true,"guildId":"111","enabled":true,
            "chatBridgeChannelId":"555","guildBound":true}""")
        backend.server.answer("GET /api/my/tenants/acme/discord/channels", """{"channels":[{"id":"555","name":"general"}]}""")
        backend.server.answer("GET /api/my/tenants/acme/discord/roles", """{"roles":[{"id":"9","name":"Mods"}]}""")
        backend.server.answer("GET /s/alpha/api/discord-channels", """{"statusChannelId":"555"}""")
        backend.server.answer("GET /s/alpha/api/discord/branding", """{"saved":{"enabled":false},"defaults":{"statusFooter":"ValtaRo"}}""")
        backend.server.answer("POST /api/my/tenants/acme/discord", """{"ok":true}""")
        backend.server.answer("POST /s/alpha/api/discord-channels", """{"ok":true}""")
        backend.server.answer("POST /s/alpha/api/discord/branding", """{"ok":true}""")
    }

    private fun open(text: String) {
        val vm = DiscordConfigViewModel_Factory.newInstance(backend.api)
        compose.setContent {
            // Replaces the composition's UriHandler so that link opens land in opened.
            CompositionLocalProvider(LocalUriHandler provides object : UriHandler {
                override fun openUri(uri: String) { opened += uri }
            }) { DiscordConfigScreen(tenantSlug = "acme", serverSlug = "alpha", onNavigateBack = {}, viewModel = vm) }
        }
        // Waits for a state label, which shows that the first load has finished.
        waitText(text)
    }

    private fun waitText(text: String) = compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    private fun body(method: String, path: String) = backend.server.lastRequest(method, path)!!.json().jsonObject
    /**
     * Matches an editable node whose text contains the label, since these fields carry their label
     * in their text.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true))

    @Test fun loadsTheSettingsAndSavesTheBotConfig() {
        open("GUILD CONNECTED")
        // Channel id 555 is rendered with its name from the channels reply.
        compose.onNodeWithText("#general").assertExists()
        field("BOT TOKEN").performTextInput("tok-1")
        compose.onNodeWithText("SAVE TENANT CONFIG").performScrollTo().performClick()
        waitText("Discord bot configuration saved")
        val sent = body("POST", "/api/my/tenants/acme/discord")
        assertEquals("tok-1", sent["botToken"]!!.jsonPrimitive.content)
        // guildId and chatBridgeChannelId were never typed, so the save resends the loaded values
        // beside the new token.
        assertEquals("111", sent["guildId"]!!.jsonPrimitive.content)
        assertEquals("555", sent["chatBridgeChannelId"]!!.jsonPrimitive.content)
    }

    @Test fun invitesTheSharedBotWhileNoGuildIsBound() {
        // Replaced before open so the first load sees shared-bot mode with no bound guild, which
        // shows the invite button instead of the connected state.
        backend.server.answer("GET /api/my/tenants/acme/discord", """{"sharedBotMode":true,"sharedBotInviteUrl":"https://discord.example/invite"}""")
        open("GUILD NOT CONNECTED")
        compose.onNodeWithText("Add Bot To Guild").performClick()
        assertEquals(listOf("https://discord.example/invite"), opened)
    }

    @Test fun savesTheServersChannelRouting() {
        open("GUILD CONNECTED")
        compose.onNodeWithText("ROUTING").performClick()
        // The field lies lower on the routing tab and is scrolled into view before typing.
        field("Anti-cheat alerts").performScrollTo().performTextInput("777")
        compose.onNodeWithText("SAVE SERVER ROUTING").performScrollTo().performClick()
        waitText("Channel routing saved")
        val sent = body("POST", "/s/alpha/api/discord-channels")
        assertEquals("777", sent["antiCheatChannelId"]!!.jsonPrimitive.content)
        // The untouched status channel keeps its loaded value in the saved routing.
        assertEquals("555", sent["statusChannelId"]!!.jsonPrimitive.content)
    }

    @Test fun savesEmbedBrandingAndTestsTheStatusEmbed() {
        open("GUILD CONNECTED")
        compose.onNodeWithText("BRANDING").performClick()
        // The first switch is the branding enable flag, loaded as false, so one click makes it
        // true.
        compose.onAllNodes(isToggleable())[0].performClick()
        field("Footer").performTextInput("Hosted by North")
        compose.onNodeWithText("SAVE BRANDING").performScrollTo().performClick()
        waitText("Embed branding saved")
        val sent = body("POST", "/s/alpha/api/discord/branding")
        assertTrue(sent["enabled"]!!.jsonPrimitive.boolean)
        assertEquals("Hosted by North", sent["footerText"]!!.jsonPrimitive.content)
        // Stubbed only here: a 200 reply with ok false, whose error text the screen must show.
        backend.server.answer("POST /s/alpha/api/discord/test-status-embed", """{"ok":false,"error":"Missing channel access"}""")
        compose.onNodeWithText("TEST").performScrollTo().performClick()
        waitText("Missing channel access")
    }
}
