/*
 * Drives the player detail screen's moderation sheet under Robolectric against canned backend
 * answers, and checks the JSON body that each action posts. The @Before method registers the
 * profile, the fun catalog, the donor tiers, the current buffs and an ok reply for each listed
 * POST action. Each test then only adds the my-role answer that sets the caller's rights.
 * openSheet builds both view models, composes the screen and opens the sheet through the Actions
 * menu. click and waitForText scroll lazy lists so that off-screen items get composed, and sent
 * waits for a POST before it parses the body.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import com.valtaro.android.network.SteamAvatarResolver
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The moderation sheet of player detail ("Set Mod Level"). */
@RunWith(RobolectricTestRunner::class)
class PlayerModerationTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * The player routes in these tests sit under this prefix for server slug alpha and player id
     * p1, the same values openSheet passes to PlayerDetailScreen.
     */
    private val base = "/s/alpha/api/players/p1"

    @Before fun answers() {
        backend.server.answer("GET $base/profile", """{"platformId":"p1","name":"Ana","isOnline":true}""")
        backend.server.answer("GET /s/alpha/api/fun/catalog", """{"buffs":[{"id":"regen","label":"Regen"}],"hordes":[{"id":"h1","label":"Ferals"}]}""")
        backend.server.answer("GET /api/my/tenants/northwind/donors", """{"tiers":{"gold":{"label":"Golden","rank":2},"iron":{"label":"Iron","rank":1}}}""")
        backend.server.answer("GET $base/buffs", """{"buffs":[{"id":"speed","label":"Speed"}]}""")
        // Gives one ok reply per POST action the sheet can send. A test that needs a failure
        // registers its own answer for that route afterwards, as
        // capabilitiesHideActionsAndFailuresAreShown does for horde.
        for (action in listOf("buff", "unbuff", "horde", "progression", "game-admin", "donor", "reset", "prefab-reset", "reset-claim")) {
            backend.server.answer("POST $base/$action", """{"ok":true}""")
        }
    }

    private fun openSheet() {
        val vm = PlayersViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        val mod = PlayerModerationViewModel_Factory.newInstance(backend.api)
        compose.setContent { PlayerDetailScreen("alpha", "northwind", "p1", onBack = {}, onNavigateTab = {}, initialTab = null, viewModel = vm, moderationViewModel = mod) }
        // Waits for the profile header before touching the Actions menu, so the menu click does
        // not run ahead of the profile load.
        waitForText("Platform p1")
        compose.onNodeWithContentDescription("Actions").performClick()
        click("Set Mod Level")
        waitForText("Moderation")
    }

    /** Scrolls whichever list holds [text] (dialogs last) so the node is composed, then clicks it. */
    private fun click(text: String) {
        // Tries the lists from the last one back to the first, and stops at the first list that
        // can scroll to the text.
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        for (i in lists.fetchSemanticsNodes().indices.reversed()) {
            // runCatching absorbs the failure from a list that does not contain the text, so a
            // miss just moves on to the next list.
            if (runCatching { lists[i].performScrollToNode(hasText(text)) }.isSuccess) break
        }
        // Covers a node in a plain scrollable container that has no scroll-to-node action. If
        // scrolling fails, the failure is ignored and the click still runs.
        runCatching { compose.onNodeWithText(text).performScrollTo() }
        compose.onNodeWithText(text).performClick()
    }

    private fun waitForText(text: String) = compose.settle {
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        // Matches on a substring, so a longer label that contains the text also counts. The scroll
        // attempts compose lazy items first, and the fallback query finds text that is already
        // composed outside any list.
        lists.fetchSemanticsNodes().indices.reversed().any { i -> runCatching { lists[i].performScrollToNode(hasText(text, substring = true)) }.isSuccess } ||
            compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun sent(action: String): JsonObject {
        // The wait comes first because the POST goes out after the click, not during it.
        // lastRequest stays null until the request arrives, and the !! below relies on the wait
        // having seen it.
        compose.settle { backend.server.lastRequest("POST", "$base/$action") != null }
        return backend.server.lastRequest("POST", "$base/$action")!!.json().jsonObject
    }

    /**
     * Reads the field's unquoted text through content, so the compare works whether the field was
     * sent as a JSON string or as a number.
     */
    private fun JsonObject.text(key: String) = this[key]!!.jsonPrimitive.content

    @Test fun ownerRunsEveryActionOfTheSheet() {
        backend.server.answer("GET /api/my/tenants/northwind/my-role", """{"isOwner":true}""")
        openSheet()
        waitForText("1 active")
        click("Buffs")
        click("Regen")
        assertEquals("regen", sent("buff").text("buffId"))
        waitForText("Buff applied")
        click("Buffs")
        // The unbuff body carries speed, the id from the player's buffs answer, under the key
        // buffName rather than buffId.
        click("Remove Speed")
        assertEquals("speed", sent("unbuff").text("buffName"))

        click("Send horde")
        click("Ferals")
        assertEquals("h1", sent("horde").text("hordeId"))

        click("Level / skill points")
        compose.onNodeWithText("Level").performTextInput("20")
        click("Apply")
        assertEquals("level", sent("progression").text("action"))
        // Calling sent a second time reads the same last progression request again, not a second
        // POST.
        assertEquals("20", sent("progression").text("amount"))
        waitForText("Updated level 20")

        click("Game admin")
        compose.onNodeWithText("Permission level").performTextInput("1")
        click("Set level")
        assertEquals("1", sent("game-admin").text("level"))

        click("Set donor tier")
        click("Golden")
        assertEquals("gold", sent("donor").text("tierKey"))
        // Besides tierKey gold, the key whose label is Golden, the donor body also carries alpha,
        // the server slug that was passed to the screen.
        assertEquals("alpha", sent("donor").text("serverSlug"))

        click("Reset Player Data")
        click("○ Drone")
        click("RUN DRONE")
        assertEquals("drone", sent("reset").text("action"))

        click("Prefab Reset")
        click("Reset")
        // Only checks that the prefab reset POST went out. Its body is not inspected.
        compose.settle { backend.server.lastRequest("POST", "$base/prefab-reset") != null }

        click("Reset Redemption Claim")
        click("Reset starter claim")
        assertEquals("starter", sent("reset-claim").text("kind"))
        waitForText("Claim reset queued")
    }

    @Test fun rightsLoadWhenTheTenantArrivesAndSetDonorAnswersOnTheProfile() {
        backend.server.answer("GET /api/my/tenants/northwind/my-role", """{"isOwner":true}""")
        // Starts with an empty tenant, so the tenant's my-role route is not known yet. Setting the
        // tenant to northwind later is what has to bring the rights in.
        val tenant = mutableStateOf("")
        val vm = PlayersViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        val mod = PlayerModerationViewModel_Factory.newInstance(backend.api)
        compose.setContent { PlayerDetailScreen("alpha", tenant.value, "p1", onBack = {}, onNavigateTab = {}, initialTab = null, viewModel = vm, moderationViewModel = mod) }
        waitForText("Set donor")
        // With no tenant yet, Set donor renders but stays disabled.
        compose.onNodeWithText("Set donor").assertIsNotEnabled()
        tenant.value = "northwind"
        // Waits on the view model's isOwner flag rather than on UI text, which proves the my-role
        // answer was read after the tenant arrived.
        compose.settle { mod.state.value.isOwner }
        click("Set donor")
        click("Golden")
        assertEquals("gold", sent("donor").text("tierKey"))
        waitForText("Donor tier updated")
    }

    @Test fun capabilitiesHideActionsAndFailuresAreShown() {
        // The caller is not the owner and has only players_fun. So Send horde stays in the sheet,
        // while the donor, game admin and reset entries are hidden.
        backend.server.answer("GET /api/my/tenants/northwind/my-role", """{"isOwner":false,"permissions":{"players_fun":true}}""")
        // Registered after @Before, so this error reply takes the place of the ok reply for horde.
        // The sheet then shows the error text after a "Horde failed:" prefix.
        backend.server.answer("POST $base/horde", """{"ok":false,"error":"no zombies"}""")
        openSheet()
        waitForText("Buffs")
        compose.onNodeWithText("Send horde").assertExists()
        compose.onNodeWithText("Set donor tier").assertDoesNotExist()
        compose.onNodeWithText("Game admin").assertDoesNotExist()
        compose.onNodeWithText("Reset Player Data").assertDoesNotExist()
        waitForText("Alternate accounts unavailable")
        click("Send horde")
        click("Ferals")
        waitForText("Horde failed: no zombies")
    }
}
