/*
 * Drives the bulk actions screen against a canned backend and checks the JSON bodies it posts for
 * kick, items, wallet, broadcast and horde spawning, plus the permission notices shown to a
 * non-owner. Every test first registers answers on backend.server and then calls show, which
 * answers the tenant role lookup and composes the screen with a view model built straight from
 * backend.api. Each action is a type, click, confirm sequence. The test then waits until the
 * request is recorded and reads the last body sent to that path.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.ui.test.junit4.createComposeRule
import com.valtaro.android.settle
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs in a tall 480×1600 dp window. The tests click fields and buttons directly and never scroll
 * to them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class BulkActionsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * The role JSON must be registered before composition because the screen asks for it on start.
     * initialX 100 and initialZ -40 are the values the horde test later expects as x and z in the
     * spawn body.
     */
    private fun show(role: String, ids: List<String> = listOf("p1", "p2"), tab: String? = null) {
        backend.server.answer("GET /api/my/tenants/northwind/my-role", role)
        val vm = BulkActionsViewModel_Factory.newInstance(backend.api)
        compose.setContent {
            BulkActionsScreen("alpha", "northwind", ids, onNavigateBack = {}, initialTab = tab, initialX = 100, initialZ = -40, viewModel = vm)
        }
    }

    /**
     * Matches on a substring, so status lines such as "Kick completed for 2/2 players" are found
     * even when wrapped in longer text.
     */
    private fun waitForText(text: String) =
        compose.settle { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits only until at least one request to the path exists, then parses the latest one. When a
     * path is hit repeatedly, callers must first wait for the expected count.
     */
    private fun sent(path: String): JsonObject {
        compose.settle { backend.server.lastRequest("POST", path) != null }
        return backend.server.lastRequest("POST", path)!!.json().jsonObject
    }

    private val owner = """{"isOwner":true}"""

    /**
     * Kick, items and wallet all post to the same bulk-action path, so each later step waits for
     * that path's request count to reach 2 and then 3 before reading the newest body.
     */
    @Test fun runsEachActionOverTheSelection() {
        backend.server.answer("POST /s/alpha/api/players/bulk-action", """{"ok":true,"count":2,"selected":2}""")
        backend.server.answer("POST /s/alpha/api/fun/broadcast", """{"ok":true}""")
        show(owner)
        // Waits for the role request so the owner role has been fetched before the form is used.
        compose.settle { backend.server.lastRequest("GET", "/api/my/tenants/northwind/my-role") != null }
        compose.onNodeWithText("Reason (optional)").performTextInput("spam")
        compose.onNodeWithText("Execute Kick").performClick()
        compose.onNodeWithText("Confirm").performClick()
        val kick = sent("/s/alpha/api/players/bulk-action")
        assertEquals("kick", kick["action"]!!.jsonPrimitive.content)
        // The selection goes out as a JSON array in the order given to show, here p1 then p2.
        assertEquals("[\"p1\",\"p2\"]", kick["platformIds"].toString())
        // The 2/2 comes from the answered count 2 and selected 2.
        waitForText("Kick completed for 2/2 players")

        compose.onNodeWithText("Items").performClick()
        compose.onNodeWithText("Item SKU").performTextInput("gunPistol")
        compose.onNodeWithText("Give Items").performClick()
        compose.onNodeWithText("Confirm").performClick()
        // Without waiting for the second request, sent would return the kick body, which has no
        // itemName.
        compose.settle { backend.server.requestsTo("POST", "/s/alpha/api/players/bulk-action").size == 2 }
        assertEquals("gunPistol", sent("/s/alpha/api/players/bulk-action")["itemName"]!!.jsonPrimitive.content)

        compose.onNodeWithText("Wallet").performClick()
        compose.onNodeWithText("Amount (negative to deduct)").performTextInput("-30")
        compose.onNodeWithText("Deduct").performClick()
        compose.onNodeWithText("Confirm").performClick()
        compose.settle { backend.server.requestsTo("POST", "/s/alpha/api/players/bulk-action").size == 3 }
        // content reads the primitive as text, so "-30" matches whether the body holds a number or
        // a string.
        assertEquals("-30", sent("/s/alpha/api/players/bulk-action")["delta"]!!.jsonPrimitive.content)

        compose.onNodeWithText("Broadcast").performClick()
        compose.onNodeWithText("Message").performTextInput("Blood moon tonight")
        compose.onNodeWithText("Send Broadcast").performClick()
        // The broadcast confirm button is labelled Send rather than Confirm.
        compose.onNodeWithText("Send").performClick()
        assertEquals("Blood moon tonight", sent("/s/alpha/api/fun/broadcast")["message"]!!.jsonPrimitive.content)
        waitForText("Broadcast sent")
    }

    /**
     * Uses an empty selection and opens straight on the horde tab. Typing "feral" into Entity
     * should list the one answered entity, zombieFeral, which is then picked.
     */
    @Test fun spawnsAHordeAtTheGivenPosition() {
        backend.server.answer("GET /s/alpha/api/spawn-horde/entities", """{"entries":[{"name":"zombieFeral"}]}""")
        backend.server.answer("POST /s/alpha/api/spawn-horde", """{"ok":true,"spawned":10}""")
        show(owner, ids = emptyList(), tab = "horde")
        waitForText("Entity")
        compose.onNodeWithText("Entity").performTextInput("feral")
        waitForText("zombieFeral")
        compose.onNodeWithText("zombieFeral").performClick()
        compose.onNodeWithText("Spawn Horde").performClick()
        compose.onNodeWithText("Spawn").performClick()
        val horde = sent("/s/alpha/api/spawn-horde")
        assertEquals("zombieFeral", horde["entityClass"]!!.jsonPrimitive.content)
        assertEquals("100", horde["x"]!!.jsonPrimitive.content)
        assertEquals("-40", horde["z"]!!.jsonPrimitive.content)
        // The count 10 comes from the answered spawned value.
        waitForText("Spawned 10 × zombieFeral")
    }

    /**
     * The role grants only players_grant. The Items tab must therefore show no missing-permission
     * notice, while Broadcast must ask for broadcasts_send.
     */
    @Test fun aNonOwnerGetsOnlyTheServersKeys() {
        show("""{"isOwner":false,"permissions":{"players_grant":true}}""")
        compose.onNodeWithText("Items").performClick()
        // Settles until the notice is absent, rather than asserting once, so the check is not made
        // before the role has loaded.
        compose.settle { compose.onAllNodesWithText("players_grant required").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Broadcast").performClick()
        waitForText("broadcasts_send required")
    }
}
