/*
 * Exercises the packs screen in player and admin modes against server slug "alpha". It covers
 * claiming, a refused claim's cooldown, giving a pack to a player, creating, editing and deleting
 * a pack, and viewing redemption history. The @Before answers serve one pack to both the public
 * and the admin list, the caller's identity from shop/me, and an item catalogue for the create
 * form's search. Each test registers its write endpoint and calls show with the mode. It then
 * reads the JSON body of the last matching request through body, whose !! fails the test if no
 * such request was sent.
 */
package com.valtaro.android.ui.screens.packs

import android.os.Looper
import com.valtaro.android.settle
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import java.time.Duration
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PacksScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * One pack with id 3 and a 3600-second cooldown, whose itemsJson is a JSON string inside the
     * JSON. redemptions maps pack 3 to 2 claims, which is the "claimed 2" text that show waits
     * for.
     */
    private val packs = """{"packs":[{"id":3,"name":"Starter","price":100,"cooldownSeconds":3600,"itemsJson":"[{\"itemName\":\"resourceIron\",\"quantity\":2}]"}],"redemptions":{"3":2}}"""

    @Before fun answers() {
        backend.server.answer("GET /s/alpha/api/packs", packs)
        backend.server.answer("GET /s/alpha/api/packs/admin", packs)
        backend.server.answer("GET /s/alpha/api/shop/me", """{"platformId":"EOS_me","name":"Me"}""")
        backend.server.answer("GET /s/alpha/api/items", """{"items":[{"name":"resourceIron","localName":"Iron"}]}""")
    }

    private fun show(admin: Boolean) {
        // The view model takes the API and the shared Json instance; the boolean picks admin mode.
        compose.setContent { PacksScreen("alpha", admin, {}, PacksViewModel_Factory.newInstance(backend.api, backend.json)) }
        waitText("claimed 2")
    }
    private fun waitText(text: String) = compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Matches an editable field whose text includes the given label.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    private fun body(method: String, path: String) = backend.server.lastRequest(method, path)!!.json().jsonObject

    @Test fun playerClaimsAPackAsThemselves() {
        backend.server.answer("POST /s/alpha/api/packs/3/claim", """{"ok":true,"items":4}""")
        show(admin = false)
        compose.onNodeWithText("CLAIM PACK").performClick()
        waitText("4 pack items queued for delivery")
        // A player claim sends the platform ID that shop/me returned, not one typed in.
        assertEquals("EOS_me", body("POST", "/s/alpha/api/packs/3/claim")["platformId"]!!.jsonPrimitive.content)
    }

    @Test fun refusedClaimShowsTheCooldown() {
        // 3725 seconds shows as 1h 2m: 3725 / 3600 gives 1 whole hour, and the remaining 125
        // seconds give 2 whole minutes.
        backend.server.answer("POST /s/alpha/api/packs/3/claim", """{"ok":false,"error":"cooldown","remainingSeconds":3725}""", 429)
        show(admin = false)
        compose.onNodeWithText("CLAIM PACK").performClick()
        waitText("Cooldown: 1h 2m remaining")
    }

    @Test fun adminGivesAPackToAPlayer() {
        backend.server.answer("POST /s/alpha/api/packs/3/give", """{"ok":true,"items":4}""")
        show(admin = true)
        compose.onNodeWithText("QUEUE PACK").performClick()
        // The give dialog takes the target player's platform ID, which is sent in the give request
        // body.
        field("Platform ID").performTextInput("EOS_bob")
        compose.onNodeWithText("Give").performClick()
        waitText("Gave Starter: 4 items queued")
        assertEquals("EOS_bob", body("POST", "/s/alpha/api/packs/3/give")["platformId"]!!.jsonPrimitive.content)
    }

    @Test fun adminCreatesAPackWithSearchedItems_andNeedsAnItem() {
        backend.server.answer("POST /s/alpha/api/packs", """{"ok":true,"id":8}""")
        show(admin = true)
        compose.onNodeWithText("+ Pack").performClick()
        field("Name").performTextInput("Kit")
        // Saving with a name but no items is refused with a message, and nothing is sent.
        compose.onNodeWithText("Save pack").performClick()
        waitText("Add at least one item.")
        field("Search items").performScrollTo().performTextInput("iron")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) // the search waits 200 ms
        // Waits until the item catalogue has been requested with q=iron in the query, which shows
        // the delayed search ran.
        compose.settle { backend.server.requestsTo("GET", "/s/alpha/api/items").any { it.query.orEmpty().contains("q=iron") } }
        // "Iron" is the localName from the items answer; choosing it puts resourceIron into the
        // pack's itemsJson.
        compose.onNodeWithText("Iron").performScrollTo().performClick()
        // The cooldown is entered in hours and sent in seconds, so 2 becomes 7200.
        field("Cooldown (hours)").performTextReplacement("2")
        compose.onNodeWithText("Save pack").performClick()
        waitText("Pack created")
        val sent = body("POST", "/s/alpha/api/packs")
        assertEquals("Kit", sent["name"]!!.jsonPrimitive.content)
        assertEquals("7200", sent["cooldownSeconds"]!!.jsonPrimitive.content)
        assertTrue(sent["itemsJson"]!!.jsonPrimitive.content.contains("resourceIron"))
    }

    @Test fun adminEditsAPack() {
        backend.server.answer("PUT /s/alpha/api/packs/3", """{"ok":true}""")
        show(admin = true)
        compose.onNodeWithText("Edit").performClick()
        field("Name").performTextReplacement("Starter II")
        compose.onNodeWithText("Save pack").performClick()
        waitText("Pack updated")
        assertEquals("Starter II", body("PUT", "/s/alpha/api/packs/3")["name"]!!.jsonPrimitive.content)
    }

    @Test fun anEditKeepsACooldownOfLessThanAnHour() {
        // Swaps the cooldown to 1800 seconds in both lists. Saving without touching the form must
        // send 1800 back, not a value rounded through the hours field.
        val halfHour = packs.replace("\"cooldownSeconds\":3600", "\"cooldownSeconds\":1800")
        backend.server.answer("GET /s/alpha/api/packs", halfHour)
        backend.server.answer("GET /s/alpha/api/packs/admin", halfHour)
        backend.server.answer("PUT /s/alpha/api/packs/3", """{"ok":true}""")
        show(admin = true)
        compose.onNodeWithText("Edit").performClick()
        compose.onNodeWithText("Save pack").performClick()
        waitText("Pack updated")
        assertEquals("1800", body("PUT", "/s/alpha/api/packs/3")["cooldownSeconds"]!!.jsonPrimitive.content)
    }

    @Test fun adminDeletesAPack() {
        backend.server.answer("DELETE /s/alpha/api/packs/3", """{"ok":true}""")
        show(admin = true)
        compose.onNodeWithText("Delete").performClick()
        // The first "Delete" is the row's button; the last node with that text is the confirming
        // button of the dialog that opens.
        compose.onAllNodesWithText("Delete").onLast().performClick()
        waitText("Starter deleted")
    }

    @Test fun adminSeesRedemptionHistory() {
        backend.server.answer("GET /s/alpha/api/packs/3/redemptions", """{"redemptions":[{"platformId":"EOS_ann","playerName":"Ann","pricePaid":100,"source":"claim","atUtc":"2026-12-01"}]}""")
        show(admin = true)
        compose.onNodeWithText("History").performClick()
        waitText("Ann · 100 · claim")
        // The history request asks for up to 250 redemptions through limit=250.
        assertTrue(backend.server.lastRequest("GET", "/s/alpha/api/packs/3/redemptions")!!.query.orEmpty().contains("limit=250"))
    }
}
