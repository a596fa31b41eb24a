/*
 * Exercises the player detail screen for player p1 on server alpha against canned profile,
 * inventory, notes and homes answers. The screen's outward effects are captured in plain lists.
 * Tab navigation goes into tabs, and link opening goes into openedUris through a substituted
 * UriHandler. show composes the screen with freshly built players and moderation view models and
 * waits for the profile header. Each test then clicks through sections with the list-scrolling
 * helpers, waits for text or a recorded request, and checks the request body. Some tests re-answer
 * the profile before an action, so the reload that follows the action shows the new state.
 */
package com.valtaro.android.ui.screens.players

import android.content.ClipboardManager
import com.valtaro.android.settle
import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.valtaro.android.TestBackend
import com.valtaro.android.network.SteamAvatarResolver
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Runs under Robolectric, so the clipboard and system services are real Android framework objects
 * inside the JVM test.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerDetailScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Receives every index passed to onNavigateTab, in call order.
     */
    private val tabs = mutableListOf<Int>()
    private val openedUris = mutableListOf<String>()
    private val base = "/s/alpha/api/players/p1"

    /**
     * Also called a second time from failedProfileShowsErrorAndRetries, to put back the good
     * answers after an error.
     */
    @Before fun answers() {
        backend.server.answer("GET $base/profile", """{"platformId":"p1","steamId":"STEAM_0:1:7","name":"Ana","isOnline":true,"coins":100,"gold":5,"level":12}""")
        backend.server.answer("GET $base/inventory", """{"belt":[{"index":0,"itemName":"gunPistol","count":1}],"bag":[{"index":2,"itemName":"drinkJarBeer","count":10}]}""")
        backend.server.answer("GET $base/notes", """{"notes":[{"id":5,"body":"old note","authorName":"mod"}]}""")
        backend.server.answer("GET $base/homes", """{"homes":[{"name":"Base","x":1,"y":2,"z":3}]}""")
    }

    /**
     * The UriHandler provided here records each URI instead of opening it. Waiting for "Platform
     * p1" makes sure the profile has loaded before any test clicks.
     */
    private fun show() {
        val vm = PlayersViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        val mod = PlayerModerationViewModel_Factory.newInstance(backend.api)
        val uris = object : UriHandler { override fun openUri(uri: String) { openedUris += uri } }
        compose.setContent {
            CompositionLocalProvider(LocalUriHandler provides uris) {
                PlayerDetailScreen("alpha", "northwind", "p1", onBack = {}, onNavigateTab = { tabs += it }, initialTab = "", viewModel = vm, moderationViewModel = mod)
            }
        }
        waitForText("Platform p1")
    }

    /**
     * Goes through clickInLists, which scrolls the lazy lists until the row is composed, so
     * sections below the fold can be reached.
     */
    private fun click(text: String) = compose.clickInLists(text)

    private fun waitForText(text: String) = compose.waitForTextInLists(text)

    /**
     * The !! throws if no such request was made, so callers wait for the request, or for the text
     * it produces, first.
     */
    private fun body(method: String, path: String) = backend.server.lastRequest(method, path)!!.json().jsonObject

    private fun waitForRequest(method: String, path: String) =
        compose.settle { backend.server.lastRequest(method, path) != null }

    /**
     * The copied text and the opened profile link are both built from steamId. Clicking Records
     * and then Manage PlayerExtras must report the tab indices 7 then 0. Refresh must fetch the
     * profile again, so the count reaches at least 2.
     */
    @Test fun showsProfileAndSectionsCopiesSteamIdAndOpensExtras() {
        show()
        compose.onNodeWithText("Steam STEAM_0:1:7").assertExists()
        compose.onNodeWithContentDescription("Copy Steam ID").performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        assertEquals("STEAM_0:1:7", clipboard.primaryClip!!.getItemAt(0).text.toString())
        compose.onNodeWithContentDescription("Open Steam profile").performClick()
        assertEquals(listOf("https://steamcommunity.com/profiles/STEAM_0:1:7"), openedUris)
        click("Inventory")
        waitForText("drinkJarBeer")
        click("Homes")
        waitForText("1, 2, 3")
        click("Skills")
        waitForText("Skills are unavailable for this player")
        click("Profile")
        click("Records")
        compose.onNodeWithContentDescription("Actions").performClick()
        click("Manage PlayerExtras")
        // Only these two clicks call onNavigateTab; the section clicks before them change sections
        // within the screen.
        assertEquals(listOf(7, 0), tabs)
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.settle { backend.server.requestsTo("GET", "$base/profile").size >= 2 }
    }

    /**
     * The answered bag stack has index 2, so removing drinkJarBeer must send section "bag" and
     * slotIndex 2. The queued:true answer produces the next-login message.
     */
    @Test fun removesAnInventoryStack() {
        backend.server.answer("POST $base/wipe-inv", """{"ok":true,"queued":true}""")
        show()
        click("Inventory")
        waitForText("drinkJarBeer")
        click("drinkJarBeer")
        click("Remove")
        waitForRequest("POST", "$base/wipe-inv")
        val wipe = body("POST", "$base/wipe-inv")
        assertEquals("bag", wipe["section"]!!.jsonPrimitive.content)
        assertEquals(2, wipe["slotIndex"]!!.jsonPrimitive.int)
        waitForText("Removal queued for the player's next login.")
    }

    /**
     * A kick is sent as a console command with the reason quoted after the platform id, giving
     * kick p1 "afk". A ban goes to the bans endpoint with reason and platformId.
     */
    @Test fun messagesKicksBansAndAdjustsWallet() {
        backend.server.answer("POST $base/message", """{"ok":true}""")
        backend.server.answer("POST /s/alpha/api/console", """{"payload":{"ok":true}}""")
        backend.server.answer("POST /s/alpha/api/bans", """{"ok":true}""")
        backend.server.answer("POST /s/alpha/api/wallets/grant", """{"ok":true,"balance":125,"gold":5}""")
        show()
        click("Message")
        compose.onNodeWithText("Message text").performTextInput("hello")
        click("Send")
        waitForText("Message sent")
        assertEquals("hello", body("POST", "$base/message")["message"]!!.jsonPrimitive.content)

        click("Kick")
        compose.onNodeWithText("Reason").performTextInput("afk")
        click("Kick now")
        waitForText("Kick command sent")
        assertEquals("kick p1 \"afk\"", body("POST", "/s/alpha/api/console")["command"]!!.jsonPrimitive.content)

        click("Ban")
        compose.onNodeWithText("Reason").performTextInput("griefing")
        click("Ban now")
        waitForText("Player banned")
        assertEquals("griefing", body("POST", "/s/alpha/api/bans")["reason"]!!.jsonPrimitive.content)
        assertEquals("p1", body("POST", "/s/alpha/api/bans")["platformId"]!!.jsonPrimitive.content)

        click("Adjust wallet")
        compose.onNodeWithText("Amount (+/-)").performTextInput("25")
        // The profile answer is replaced before Apply, so the reload after the grant shows the new
        // balance of 125.
        backend.server.answer("GET $base/profile", """{"platformId":"p1","name":"Ana","isOnline":true,"coins":125}""")
        click("Apply")
        waitForText("Added 25 coins")
        waitForText("125")
        val grant = body("POST", "/s/alpha/api/wallets/grant")
        // The typed 25 goes out as an integer delta in the coins currency.
        assertEquals(25, grant["delta"]!!.jsonPrimitive.int)
        assertEquals("coins", grant["currency"]!!.jsonPrimitive.content)
    }

    @Test fun givesItemAndManagesNotes() {
        backend.server.answer("POST $base/give", """{"ok":true}""")
        backend.server.answer("POST $base/notes", """{"ok":true}""")
        backend.server.answer("DELETE $base/notes/5", """{"ok":true}""")
        show()
        click("Give item")
        compose.onNodeWithText("Item").performTextInput("meatStew")
        // The field's text is replaced rather than typed into, so any text already in it does not
        // combine with the 3.
        compose.onNodeWithText("Count").performTextReplacement("3")
        click("Give")
        waitForRequest("POST", "$base/give")
        assertEquals("meatStew", body("POST", "$base/give")["itemName"]!!.jsonPrimitive.content)
        assertEquals(3, body("POST", "$base/give")["quantity"]!!.jsonPrimitive.int)

        click("Notes")
        waitForText("old note")
        click("Add note")
        compose.onNodeWithText("Note").performTextInput("watch him")
        click("Add")
        waitForRequest("POST", "$base/notes")
        assertEquals("watch him", body("POST", "$base/notes")["body"]!!.jsonPrimitive.content)
        // The single answered note has id 5, which is why the confirmed delete must hit notes/5.
        compose.onNodeWithContentDescription("Delete note").performClick()
        click("Delete")
        waitForRequest("DELETE", "$base/notes/5")
    }

    /**
     * The profile starts with isBanned true, so an Unban action is offered. The answer is switched
     * to not banned before clicking it, so the screen's reload sees the new state.
     */
    @Test fun showsStatsPurchasesAndChatThenUnbans() {
        backend.server.answer("GET $base/profile", """{"platformId":"p1","name":"Ana","isOnline":true,"isBanned":true}""")
        backend.server.answer("GET $base/stats", """{"zombieKills":42,"deaths":3}""")
        backend.server.answer("GET $base/purchases", """{"purchases":[{"id":1,"itemName":"meatStew","quantity":2,"price":50,"status":"fulfilled"}]}""")
        backend.server.answer("GET $base/chat", """{"lines":[{"senderName":"Ana","message":"hello all","ts":"2026-12-16T10:00:00Z","channel":"global"}]}""")
        backend.server.answer("DELETE /s/alpha/api/bans/p1", "{}")
        show()
        click("Stats")
        waitForText("Zombie kills")
        // 42 is the answered zombieKills value shown next to the Zombie kills label.
        compose.onNodeWithText("42").assertExists()
        click("History")
        // Built from quantity 2 and itemName meatStew in the purchase.
        waitForText("2 × meatStew")
        click("Chat")
        waitForText("hello all")
        click("Profile")
        backend.server.answer("GET $base/profile", """{"platformId":"p1","name":"Ana","isOnline":true,"isBanned":false}""")
        click("Unban")
        waitForRequest("DELETE", "/s/alpha/api/bans/p1")
        waitForText("Player unbanned")
    }

    /**
     * The profile returns HTTP 500, so the screen must show the failure. answers() then registers
     * the good profile, and Retry must load it. Because initialTab is "notes", the notes section
     * and "old note" appear after the retry.
     */
    @Test fun failedProfileShowsErrorAndRetries() {
        backend.server.answer("GET $base/profile", """{"error":"gone"}""", status = 500)
        val vm = PlayersViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        compose.setContent {
            PlayerDetailScreen("alpha", "northwind", "p1", onBack = {}, onNavigateTab = {}, initialTab = "notes", viewModel = vm,
                moderationViewModel = PlayerModerationViewModel_Factory.newInstance(backend.api))
        }
        waitForText("Failed to load player details")
        answers()
        click("Retry")
        waitForText("old note")
    }
}
