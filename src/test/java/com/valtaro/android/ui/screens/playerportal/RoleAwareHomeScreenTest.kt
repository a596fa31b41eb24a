/*
 * Covers the role-aware home screen for a player-only account: the server list with its per-server
 * tools, a retry after a failed list, and opening one server's portal and its tabs. It also covers
 * the portal's profile, inventory, skills, deliveries, teleports, chat, friend teleport and public
 * profile. show builds the view model from the API and session and records each navigation
 * callback in opened as a tag plus, where given, the server slug, so tests can compare the exact
 * order of routes. Portal tests seed every endpoint from PORTAL through showPortal, switch
 * sections with the list helpers and check posted bodies through posted. Countdowns advance the
 * main looper's clock instead of waiting in real time.
 */
package com.valtaro.android.ui.screens.playerportal

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import com.valtaro.android.ui.screens.players.clickInLists
import com.valtaro.android.ui.screens.players.waitForTextInLists
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoleAwareHomeScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Filled in callback order, for example "shop:alpha" for onPlayerShop on slug alpha, or
     * "account" for the callback without an argument.
     */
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
        compose.settle { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** A player with one server (no admin servers) and the portal's answers for it; shows the portal once loaded. */
    private fun showPortal() {
        backend.server.loadSeedJson(PORTAL)
        show()
        compose.waitForTextInLists("1250") // the coin balance: every section is published at once
    }

    /**
     * Returns the body of the last POST to the path, or an empty string when there is none, so an
     * assertion fails on a mismatch rather than on a null.
     */
    private fun posted(path: String) = backend.server.lastRequest("POST", path)?.body.orEmpty()

    /**
     * Moves the paused main looper forward by the given seconds, which runs delayed work such as
     * the teleport countdown.
     */
    private fun advanceSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test fun playerSeesTheirServersAndOpensEachTool() {
        // Alpha has tenant and player names and is online, while Beta has only a slug and a name.
        // No admin servers are listed, so the "Admin view" control must be absent.
        backend.server.answer(
            "GET /api/my/servers",
            """{"playerServers":[{"serverSlug":"alpha","serverName":"Alpha","tenantName":"Tenant One","playerName":"Bob","online":true},{"serverSlug":"beta","serverName":"Beta"}]}""",
        )
        show()
        waitForText("Alpha")
        // The subtitle joins the tenant name and the player name with " · ".
        compose.onNodeWithText("Tenant One · Bob").assertExists()
        compose.onNodeWithText("Admin view").assertDoesNotExist()
        // Index 0 takes the first node with each label, which is Alpha's, so each tool opens with
        // slug alpha in the order clicked.
        for (tool in listOf("Shop", "Bazaar", "Mail", "Map", "Leaderboard")) compose.onAllNodesWithText(tool)[0].performClick()
        compose.onNodeWithContentDescription("Account").performClick()
        assertEquals(listOf("shop:alpha", "bazaar:alpha", "mail:alpha", "map:alpha", "leaderboard:alpha", "account"), opened)
    }

    @Test fun failedServerListShowsErrorAndRetries() {
        // A 500 on the server list shows RETRY. The answer is then replaced with one server, whose
        // name must appear in capitals after the retry.
        backend.server.answer("GET /api/my/servers", """{"error":"down"}""", status = 500)
        show()
        waitForText("RETRY")
        backend.server.answer("GET /api/my/servers", """{"playerServers":[{"serverSlug":"alpha","serverName":"Alpha"}]}""")
        compose.onNodeWithText("RETRY").performClick()
        waitForText("ALPHA")
    }

    @Test fun tappedServerOpensItsPortalWhoseTabsOpenTheRoutes() {
        backend.server.answer("GET /api/my/servers", """{"playerServers":[{"serverSlug":"alpha","serverName":"Alpha"},{"serverSlug":"beta","serverName":"Beta"}]}""")
        show()
        waitForText("Beta")
        compose.onNodeWithText("Beta").performClick()
        waitForText("BETA")
        // Entering Beta's portal loads the player from /s/beta/api/shop/me before the tabs are
        // used.
        compose.settle { backend.server.lastRequest("GET", "/s/beta/api/shop/me") != null }
        compose.clickInLists("GAME VIEW") // the Profile tab has a Bazaar button of its own
        // Each tab fires its callback with slug beta; LEADERS maps to the leaderboard route.
        for (tab in listOf("SHOP", "BAZAAR", "MAIL", "MAP", "LEADERS")) compose.clickInLists(tab)
        assertEquals(listOf("shop:beta", "bazaar:beta", "mail:beta", "map:beta", "leaderboard:beta"), opened)
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Alpha")
    }

    @Test fun portalShowsProfileCharacterInventorySkillsPurchasesAndHomes() {
        showPortal()
        // 42 is the level from the profile answer.
        compose.waitForTextInLists("42")
        // Each section is paired with a value from PORTAL: the belt item's display name, the
        // perk's local name, the delivery shown as quantity × item, and the one saved home.
        for ((section, text) in listOf("INVENTORY" to "Pickaxe", "SKILLS" to "Miner 69'r", "DELIVERIES" to "2× Medkit", "TELEPORTS" to "Base")) {
            compose.clickInLists(section)
            compose.waitForTextInLists(text)
        }
    }

    @Test fun sendsAChatLine() {
        showPortal()
        compose.clickInLists("CHAT")
        // The chat history request must have completed before a line is typed.
        compose.settle { backend.server.lastRequest("GET", "/s/alpha/api/shop/chat") != null }
        compose.onNode(hasSetTextAction()).performTextInput("hello all")
        compose.onNodeWithText("Send").performClick()
        waitForText("Bob: hello all")
        // The posted body carries only the typed message.
        assertEquals("""{"message":"hello all"}""", posted("/s/alpha/api/shop/chat"))
    }

    @Test fun teleportsHomeAndToAWaypointAfterTheCountdown() {
        showPortal()
        compose.clickInLists("TELEPORTS")
        compose.clickInLists("Teleport")
        // teleportDelaySeconds 1 from the live answer gives the one-second countdown, and
        // advancing one second completes it. Homes post to teleports/go and waypoints post to
        // waypoints/go, each with only the name.
        waitForText("Teleporting to Base in 1 seconds")
        advanceSeconds(1)
        waitForText("Teleported to Base")
        compose.clickInLists("Travel")
        waitForText("Teleporting to Trader in 1 seconds")
        advanceSeconds(1)
        waitForText("Teleported to Trader")
        assertEquals("""{"name":"Base"}""", posted("/s/alpha/api/shop/teleports/go"))
        assertEquals("""{"name":"Trader"}""", posted("/s/alpha/api/shop/waypoints/go"))
    }

    @Test fun aSecondTapWhileTheOnlineCheckRunsSendsNoSecondTeleport() {
        showPortal()
        compose.clickInLists("TELEPORTS")
        // Reseeds the live check with a 500 ms delay, so the second tap lands while the first is
        // still checking whether the player is online; only one teleport POST may result.
        backend.server.loadSeedJson("""{"GET /s/alpha/api/shop/me/live": {"delayMs": 500, "body": {"online": true, "teleportDelaySeconds": 1}}}""")
        compose.clickInLists("Teleport")
        compose.clickInLists("Teleport")
        waitForText("Teleporting to Base in 1 seconds")
        advanceSeconds(1)
        waitForText("Teleported to Base")
        assertEquals(1, backend.server.requestsTo("POST", "/s/alpha/api/shop/teleports/go").size)
    }

    @Test fun savesAndDeletesAHome() {
        showPortal()
        compose.clickInLists("TELEPORTS")
        waitForText("Base")
        // Re-registers the homes list with Cabin added, so the list fetched after saving shows
        // both homes.
        backend.server.answer("GET /s/alpha/api/shop/teleports", """{"homes":[{"name":"Base"},{"name":"Cabin"}]}""")
        compose.onNode(hasSetTextAction()).performTextInput("Cabin")
        compose.onNodeWithText("Save here").performClick()
        waitForText("Saved Cabin at your current location")
        assertTrue(posted("/s/alpha/api/shop/teleports/save").contains("\"name\":\"Cabin\""))
        // The first Delete belongs to Base; afterwards Base must be gone and Cabin must remain.
        compose.onAllNodesWithText("Delete")[0].performClick()
        waitForText("Deleted Base")
        compose.onNodeWithText("Base").assertDoesNotExist()
        compose.onNodeWithText("Cabin").assertExists()
        assertEquals("""{"name":"Base"}""", posted("/s/alpha/api/shop/teleports/delete"))
    }

    @Test fun requestsAFriendTeleport() {
        showPortal()
        compose.clickInLists("GAME VIEW")
        // In GAME VIEW the Teleport button is on the other online player's row, because the
        // caller's own row is marked isYou. The request targets that player's platform ID, and the
        // reply's message is shown.
        compose.clickInLists("Teleport")
        waitForText("Asked Alice to bring you over")
        assertEquals("""{"targetPlatformId":"Steam_2"}""", posted("/s/alpha/api/shop/friend"))
    }

    @Test fun opensAndClosesAPublicProfile() {
        showPortal()
        compose.clickInLists("GAME VIEW")
        compose.waitForTextInLists("Alice")
        compose.clickInLists("Alice")
        // The stats line combines level, zombieKills and deaths from the public-profile answer.
        waitForText("Level 12 · 99 zombie kills · 3 deaths")
        compose.onNodeWithText("Close").performClick()
        // Waits until the stats line has left the tree after Close.
        compose.settle { compose.onAllNodesWithText("99 zombie kills", substring = true).fetchSemanticsNodes().isEmpty() }
    }

    private companion object {
        /**
         * Seed map keyed by "METHOD path", where each value is the body returned for that request.
         * It holds two players: the caller, whose platform ID keys the profile, inventory and
         * skills paths, and another online player who has a public profile.
         */
        val PORTAL = """{
          "GET /api/my/servers": {"playerServers": [{"serverSlug": "alpha", "serverName": "Alpha", "playerName": "Bob", "online": true}]},
          "GET /s/alpha/api/shop/me": {"platformId": "Steam_1", "name": "Bob", "coins": 1250, "bazaarEnabled": true},
          "GET /s/alpha/api/players/Steam_1/profile": {"platformId": "Steam_1", "name": "Bob", "level": 42},
          "GET /s/alpha/api/players/Steam_1/inventory": {"found": true, "belt": [{"itemName": "meleeToolPickaxe", "displayName": "Pickaxe", "count": 1}]},
          "GET /s/alpha/api/players/Steam_1/skills": {"found": true, "perks": [{"name": "perkMiner69r", "localName": "Miner 69'r", "level": 2, "maxLevel": 5}]},
          "GET /s/alpha/api/shop/purchases/me": {"purchases": [{"id": 7, "item": "Medkit", "quantity": 2, "price": 300}]},
          "GET /s/alpha/api/shop/me/live": {"online": true, "playerName": "Bob", "teleportDelaySeconds": 1},
          "GET /s/alpha/api/shop/teleports": {"homes": [{"name": "Base", "x": 10, "y": 64, "z": -3}]},
          "GET /s/alpha/api/shop/waypoints": {"waypoints": [{"name": "Trader", "x": 100, "y": 60, "z": 200}]},
          "GET /s/alpha/api/shop/players/online": {"friendTeleportEnabled": true, "players": [
            {"platformId": "Steam_1", "name": "Bob", "isYou": true}, {"platformId": "Steam_2", "name": "Alice", "level": 12}]},
          "GET /s/alpha/api/players/Steam_2/public-profile": {"platformId": "Steam_2", "name": "Alice", "stats": {"level": 12, "zombieKills": 99, "deaths": 3}},
          "GET /s/alpha/api/shop/chat": {"messages": [], "latestId": 0, "playerName": "Bob", "canSend": true},
          "POST /s/alpha/api/shop/chat": {"ok": true, "id": 5, "senderName": "Bob", "message": "hello all"},
          "POST /s/alpha/api/shop/teleports/go": {"ok": true},
          "POST /s/alpha/api/shop/waypoints/go": {"ok": true},
          "POST /s/alpha/api/shop/teleports/save": {"ok": true},
          "POST /s/alpha/api/shop/teleports/delete": {"ok": true},
          "POST /s/alpha/api/shop/friend": {"ok": true, "message": "Asked Alice to bring you over"}
        }"""
    }
}
