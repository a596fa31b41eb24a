/*
 * Tests ItemCatalogScreen for server "alpha" against a two-item catalog registered before each
 * test. show() composes the screen with a fresh view model, and waitText waits for a text to
 * appear. waitQuery waits until any recorded catalog request's query contains a fragment, so the
 * search and filter tests check the query sent, not the list shown. The other tests cover
 * refreshing the catalog, giving an item to a player with the body checked field by field, and
 * showing a load error.
 */
package com.valtaro.android.ui.screens.items

import androidx.compose.ui.test.hasSetTextAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemCatalogScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    @Before fun answers() {
        // Each item has an internal name and a localName; the screen shows both, which is why the
        // tests find "resourceIron" as well as "Iron".
        backend.server.answer("GET /s/alpha/api/items", """{"total":2,"items":[
            {"id":1,"name":"resourceIron","localName":"Iron","stack":500},
            {"id":2,"name":"terrStone","localName":"Stone Block","isBlock":true,"stack":1000}]}""")
    }

    private fun show() = compose.setContent { ItemCatalogScreen("alpha", {}, ItemCatalogViewModel_Factory.newInstance(backend.api)) }
    private fun waitText(text: String) = compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * A request without a query has a null query, which orEmpty turns into "" so contains() simply
     * fails.
     */
    private fun waitQuery(part: String) = compose.settle {
        backend.server.requestsTo("GET", "/s/alpha/api/items").any { it.query.orEmpty().contains(part) }
    }

    @Test fun loadsThenSearchesAndFiltersByKind() {
        show(); waitText("Stone Block")
        compose.onNodeWithText("Iron").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("iron")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the search waits 250 ms
        waitQuery("q=iron")
        // The Blocks filter adds kind=block to a new catalog request.
        compose.onNodeWithText("Blocks").performClick()
        waitQuery("kind=block")
    }

    @Test fun rebuildsTheServerCatalog() {
        backend.server.answer("POST /s/alpha/api/items/refresh", """{"ok":true,"count":2}""")
        show(); waitText("Iron")
        compose.onNodeWithContentDescription("Refresh").performClick()
        // The item count in the message comes from the refresh response's count.
        waitText("Catalog refreshed: 2 items")
        assertTrue(backend.server.lastRequest("POST", "/s/alpha/api/items/refresh") != null)
    }

    @Test fun givesAnItemToAPlayer() {
        backend.server.answer("POST /s/alpha/api/players/EOS_bob/give", """{"ok":true}""")
        show(); waitText("Iron")
        // Clicking the item's internal name selects it so the Give action is offered.
        compose.onNodeWithText("resourceIron").performClick()
        compose.onNodeWithText("Give").performClick()
        compose.onNode(hasSetTextAction() and hasText("Steam or platform ID")).performTextInput("EOS_bob")
        // Replacement clears whatever the Quantity field already holds, so the field ends up as
        // exactly 3.
        compose.onNode(hasSetTextAction() and hasText("Quantity")).performTextReplacement("3")
        compose.onNodeWithText("Give Item").performClick()
        // The confirmation pairs the quantity with the item's localName, not its internal name.
        waitText("Queued 3× Iron")
        val body = backend.server.lastRequest("POST", "/s/alpha/api/players/EOS_bob/give")!!.json().jsonObject
        assertEquals("resourceIron", body["itemName"]!!.jsonPrimitive.content)
        // The quantity goes out as a JSON number, not a string.
        assertEquals(3, body["quantity"]!!.jsonPrimitive.int)
    }

    @Test fun loadFailureShowsTheServerError() {
        backend.server.answer("GET /s/alpha/api/items", """{"error":"catalog offline"}""", 500)
        // The error text from the 500 body is shown on the screen.
        show(); waitText("catalog offline")
    }
}
