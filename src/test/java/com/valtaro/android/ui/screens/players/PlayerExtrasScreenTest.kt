/*
 * Covers the player extras screen, whose tabs show buffs, alts, sessions, party, offline save,
 * queued messages and removals, pack redemptions and audit records for p1. answers() registers
 * successful defaults for every list and for the POST and DELETE actions. Individual tests add or
 * remove answers before calling show with a starting tab index. Actions are driven by clicking
 * labelled buttons through the list-scrolling helpers. The tests then wait for the request, read
 * the newest body with sent, and check the confirmation text. The tenant is passed as Compose
 * State, so a test can supply it after the screen is already running.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerExtrasScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val base = "/s/alpha/api/players/p1"

    /**
     * The loop gives an ok answer to POST on five action paths. DELETE answers match the ids in
     * the answered lists: message 3 and removal 4.
     */
    @Before fun answers() {
        backend.server.answer("GET $base/ttp", """{"found":true,"archetype":"Nomad"}""")
        backend.server.answer("GET $base/queued-msgs", """{"messages":[{"id":3,"message":"hello later"}]}""")
        backend.server.answer("GET $base/queued-removals", """{"removals":[{"id":4,"itemName":"ammo9mm","quantity":5}]}""")
        backend.server.answer("GET $base/pack-redemptions", """{"redemptions":[{"packId":9,"packName":"Starter","count":1}]}""")
        backend.server.answer("GET $base/audit", """{"entries":[{"action":"wallet","details":"+50 coins","whenUtc":"2026-01-02"}]}""")
        for (path in listOf("queued-msgs", "clear-pack-use", "donor/sync-discord", "settings", "wipe-inv")) {
            backend.server.answer("POST $base/$path", """{"ok":true}""")
        }
        backend.server.answer("DELETE $base/queued-msgs/3", """{"ok":true}""")
        backend.server.answer("DELETE $base/queued-removals/4", """{"ok":true}""")
    }

    /**
     * tenant.value is read inside setContent, so changing the State after composition recomposes
     * the screen with the new tenant.
     */
    private fun show(tab: Int, tenant: State<String> = mutableStateOf("northwind")) {
        val vm = PlayerExtrasViewModel_Factory.newInstance(backend.api)
        val mod = PlayerModerationViewModel_Factory.newInstance(backend.api)
        compose.setContent { PlayerExtrasScreen("alpha", tenant.value, "p1", initialTab = tab, onBack = {}, viewModel = vm, moderationViewModel = mod) }
    }

    private fun click(text: String) = compose.clickInLists(text)

    private fun waitForText(text: String) = compose.waitForTextInLists(text)

    /**
     * Returns the newest body once any request to the path exists. For repeated calls, callers
     * first wait for the count they expect.
     */
    private fun sent(method: String, path: String): JsonObject {
        compose.settle { backend.server.lastRequest(method, path) != null }
        return backend.server.lastRequest(method, path)!!.json().jsonObject
    }

    @Test fun showsBuffsAltsSessionsAndParty() {
        backend.server.answer("GET $base/buffs", """{"buffs":[{"id":"speed","label":"Speed","secsLeft":30}]}""")
        backend.server.answer("GET $base/alts", """{"alts":[{"platformId":"p9","playerName":"AltAna","ipMatch":true}]}""")
        backend.server.answer("GET $base/sessions", """{"sessions":[{"joinedAtUtc":"2026-12-16T08:00:00Z","durationMinutes":45}]}""")
        backend.server.answer("GET $base/party", """{"found":true,"inParty":true,"members":[{"platformId":"p4","name":"Buddy","isLeader":true}]}""")
        show(tab = 0)
        // "Speed · 30s" is the label with secsLeft 30, and "45 min" comes from durationMinutes 45.
        for (text in listOf("Speed · 30s", "AltAna", "p9", "2026-12-16T08:00:00Z", "45 min", "Buddy", "Leader")) waitForText(text)
    }

    /**
     * Tab 2 holds the queued message list. The same pack-use path is posted twice: first with an
     * explicit null packId to clear all packs, then with packId 9 from the Starter redemption's
     * Clear button.
     */
    @Test fun queuesAndCancelsMessagesRemovalsAndPackUse() {
        show(tab = 2)
        waitForText("hello later")
        compose.onNodeWithText("Offline message").performTextInput("see you")
        click("Queue message")
        assertEquals("see you", sent("POST", "$base/queued-msgs")["message"]!!.jsonPrimitive.content)
        waitForText("Message queued")
        click("Cancel message")
        compose.settle { backend.server.lastRequest("DELETE", "$base/queued-msgs/3") != null }
        waitForText("Queued message deleted")

        click("Removals")
        click("Cancel removal")
        compose.settle { backend.server.lastRequest("DELETE", "$base/queued-removals/4") != null }
        waitForText("Queued removal cancelled")

        click("Packs")
        click("Clear all pack uses")
        // JsonNull means the key is present with a null value. A missing key would yield a Kotlin
        // null and fail this check.
        assertEquals(JsonNull, sent("POST", "$base/clear-pack-use")["packId"])
        waitForText("All pack uses cleared")
        click("Clear")
        // Waits for the second pack-use request so the next read does not return the clear-all
        // body.
        compose.settle { backend.server.requestsTo("POST", "$base/clear-pack-use").size == 2 }
        assertEquals("9", sent("POST", "$base/clear-pack-use")["packId"]!!.jsonPrimitive.content)

        click("Records")
        waitForText("+50 coins")
    }

    /**
     * Tab 1 shows the offline save summary, with archetype Nomad. Inspecting lists bag items as
     * count × name. The comma-separated Health input "50" is sent as a one-element values array.
     * The answered field and value form "Saved health: 50".
     */
    @Test fun inspectsAndEditsTheOfflineSave() {
        backend.server.answer("GET $base/ttp-inspect", """{"found":true,"playerName":"Ana","bagItems":[{"index":0,"count":2,"itemName":"resourceWood"}]}""")
        backend.server.answer("POST $base/ttp-edit", """{"ok":true,"field":"health","value":"50"}""")
        show(tab = 1)
        waitForText("Nomad")
        click("Inspect offline save")
        waitForText("2 × resourceWood")
        compose.onNodeWithText("Health (comma-separated)").performTextInput("50")
        click("Save to offline save")
        val edit = sent("POST", "$base/ttp-edit")
        assertEquals("health", edit["field"]!!.jsonPrimitive.content)
        assertEquals("[\"50\"]", edit["values"].toString())
        waitForText("Saved health: 50")
    }

    @Test fun adminActionsSyncDonorSaveSettingsWipeAndRemoveASlot() {
        show(tab = 0)
        click("SYNC FROM DONOR")
        waitForText("Donor synced from Discord")

        click("EDIT SETTINGS")
        compose.onNodeWithText("Chat colour").performTextInput("FF0000")
        click("Save")
        val settings = sent("POST", "$base/settings")
        assertEquals("FF0000", settings["chatColor"]!!.jsonPrimitive.content)
        // Leaving the donor tier untouched sends it as an explicit null.
        assertEquals(JsonNull, settings["donorTier"])

        click("FULL CHARACTER WIPE")
        click("Belt")
        click("Wipe")
        waitForText("Wipe queued")
        assertEquals("belt", sent("POST", "$base/wipe-inv")["section"]!!.jsonPrimitive.content)

        // The slot number typed by the user counts from 1, while slotIndex counts from 0. Typing 3
        // therefore sends slotIndex 2, in the bag section.
        click("REVOKE ITEMS")
        compose.onNodeWithText("Slot number").performTextInput("3")
        click("Remove slot")
        // Waits for the second wipe-inv request, because the belt wipe already hit this path.
        compose.settle { backend.server.requestsTo("POST", "$base/wipe-inv").size == 2 }
        val remove = sent("POST", "$base/wipe-inv")
        assertEquals("bag", remove["section"]!!.jsonPrimitive.content)
        assertEquals("2", remove["slotIndex"]!!.jsonPrimitive.content)
        waitForText("Slot removal queued")
    }

    /**
     * The screen starts with an empty tenant. After the buffs request shows it has loaded, the
     * tenant becomes northwind. Only then can the owner role and donor tiers be fetched, making
     * Set donor tier available. Picking the label Golden must send its key gold.
     */
    @Test fun ownerOfTheServersTenantSetsADonorTierOnceTheTenantArrives() {
        backend.server.answer("GET /api/my/tenants/northwind/my-role", """{"isOwner":true}""")
        backend.server.answer("GET /api/my/tenants/northwind/donors", """{"tiers":{"gold":{"label":"Golden","rank":2}}}""")
        backend.server.answer("POST $base/donor", """{"ok":true}""")
        val tenant = mutableStateOf("")
        show(tab = 0, tenant)
        compose.settle { backend.server.lastRequest("GET", "$base/buffs") != null }
        tenant.value = "northwind"
        click("ADMIN ACTIONS")
        waitForText("Set donor tier")
        click("Set donor tier")
        click("Golden")
        assertEquals("gold", sent("POST", "$base/donor")["tierKey"]!!.jsonPrimitive.content)
        waitForText("Donor tier updated")
    }

    @Test fun emptyWipeIsRefusedAndAFailedLoadIsShown() {
        // Dropping these answers makes the listed GETs fail with 404, which the screen reports as
        // "HTTP 404".
        for (path in listOf("ttp", "queued-msgs", "queued-removals", "pack-redemptions", "audit")) backend.server.forget("GET $base/$path")
        show(tab = 0)
        waitForText("HTTP 404")
        click("FULL CHARACTER WIPE")
        // Wipe is clicked with no section chosen, so the screen must refuse it with a message and
        // post nothing.
        click("Wipe")
        waitForText("Choose at least one inventory section")
        assertEquals(0, backend.server.requestsTo("POST", "$base/wipe-inv").size)
    }
}
