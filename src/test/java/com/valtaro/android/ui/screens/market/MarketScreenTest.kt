/*
 * Robolectric Compose tests for the player market screen, each driving real clicks and text input
 * against canned answers from the TestBackend server. The state answer is registered first and the
 * screen is composed with a fresh view model. Each test then waits on either visible text or the
 * query string of a state request. POST assertions read the JSON body of the last request to an
 * endpoint, so every body check comes after a wait on that action's result message. This ordering
 * keeps a check from reading a request that has not been sent yet.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.ui.test.hasScrollAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarketScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val state = "/s/alpha/api/market/state"
    private val listing = """{"id":4,"itemName":"resourceIron","name":"Iron","quality":3,"available":10,"price":10,"sellerName":"Bob","sellerId":"EOS_bob","tag":"ore"}"""

    /**
     * The default answer holds one listing and one recent sale, with total 45 and pageSize 20, so
     * at least three pages exist and a Next control is expected. The answer must be registered
     * before setContent, because the view model fetches when the screen first composes.
     */
    private fun show(admin: Boolean = false, json: String = """{"listings":[$listing],"recent":[{"buyer":"Ann","qty":2,"item":"Iron","seller":"Bob","total":20}],"total":45,"page":1,"pageSize":20}""") {
        backend.server.answer("GET $state", json)
        compose.setContent { MarketScreen("alpha", {}, admin, MarketViewModel_Factory.newInstance(backend.api)) }
    }
    /**
     * onNode demands exactly one scrollable node, so this helper fails if the screen shows none or
     * several.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true))
    private fun waitText(text: String) = compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * This passes as soon as any past state request carried the fragment. A later request that
     * dropped the parameter would not make it fail.
     */
    private fun waitQuery(part: String) = compose.settle { backend.server.requestsTo("GET", state).any { it.query.orEmpty().contains(part) } }
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true))
    /**
     * The !! turns a missing POST into a test failure, so callers wait for the action's result
     * text before reading the body.
     */
    private fun body(path: String) = backend.server.lastRequest("POST", "/s/alpha/api/market/$path")!!.json().jsonObject

    @Test fun browsesWithFiltersPagingAndRecentSales() {
        show(); waitText("Iron"); scrollTo("Ann bought 2× Iron from Bob for 20")
        field("Search").performTextInput("iron"); waitQuery("q=iron")
        compose.onNodeWithText("Q3").performClick(); waitQuery("quality=3")
        compose.onNodeWithText("ore").performClick(); waitQuery("tag=ore")
        // Page 2 is reachable because the default total of 45 with pageSize 20 gives more than one
        // page.
        scrollTo("Next"); compose.onNodeWithText("Next").performClick(); waitQuery("page=2")
        // The request count is taken before Refresh because Refresh repeats the same query. Only a
        // rise in the count can show that a new fetch happened.
        val before = backend.server.requestsTo("GET", state).size
        compose.onNodeWithText("Refresh").performClick()
        compose.settle { backend.server.requestsTo("GET", state).size > before }
    }

    @Test fun listsBySellerAndBuysAQuantity() {
        backend.server.answer("POST /s/alpha/api/market/buy", """{"ok":true,"quantity":3,"totalPrice":30}""")
        show(); waitText("Iron")
        compose.onNodeWithText("Bob").performClick(); waitQuery("seller=EOS_bob")
        compose.onNodeWithText("Buy").performClick()
        field("Quantity").performTextReplacement("3")
        // Once the buy dialog is open, two nodes read Buy. onLast takes the one composed later,
        // which the test treats as the dialog's confirm button.
        compose.onAllNodesWithText("Buy").onLast().performClick()
        waitText("Purchased 3 items for 30.")
        // listingId 4 is the id of the listing in the state JSON, and quantity 3 is the value
        // typed into the Quantity field.
        assertEquals(4, body("buy")["listingId"]!!.jsonPrimitive.int)
        assertEquals(3, body("buy")["quantity"]!!.jsonPrimitive.int)
    }

    @Test fun myListingsAndUnpricedItems_priceAndDelist() {
        backend.server.answer("GET /s/alpha/api/market/pending", """{"pending":[{"id":9,"name":"Rifle","available":1,"floor":50,"suggested":80}]}""")
        backend.server.answer("POST /s/alpha/api/market/set-price", """{"ok":true,"price":80}""")
        backend.server.answer("POST /s/alpha/api/market/delist", """{"ok":true}""")
        // This state marks the caller as signed in with platformId EOS_me. The My listings tab is
        // then expected to query with that id as seller.
        show(json = """{"authenticated":true,"platformId":"EOS_me","total":1,"listings":[{"id":6,"name":"Nails","available":50,"price":2,"mine":true}]}""")
        compose.onNodeWithText("My listings").performClick()
        waitText("Nails"); waitQuery("seller=EOS_me")
        // The pending item has floor 50 and suggested 80. List is pressed without editing a price,
        // and the assertions require 80 to be the price sent.
        scrollTo("Rifle"); compose.onNodeWithText("List").performClick()
        waitText("Listing published at 80.")
        assertEquals(9, body("set-price")["listingId"]!!.jsonPrimitive.int)
        assertEquals(80, body("set-price")["price"]!!.jsonPrimitive.int)
        scrollTo("Delist"); compose.onNodeWithText("Delist").performClick()
        waitText("Listing removed.")
        assertEquals(6, body("delist")["listingId"]!!.jsonPrimitive.int)
        // forgetPrice must be present in the delist body and false. If the key is missing, the !!
        // fails the test.
        assertFalse(body("delist")["forgetPrice"]!!.jsonPrimitive.boolean)
    }

    @Test fun exchangesCoinsForGold() {
        backend.server.answer("POST /s/alpha/api/market/exchange", """{"ok":true,"gave":5,"gaveCurrency":"gold","coins":500,"gold":5}""")
        // The Balance text can come only from the coins value of 1000 in this state, since the
        // answer carries no listings.
        show(json = """{"authenticated":true,"platformId":"EOS_me","coins":1000}""")
        compose.onNodeWithText("Exchange").performClick()
        waitText("Balance: 1000")
        field("Amount").performTextReplacement("5")
        compose.onNodeWithText("Buy gold").performClick()
        waitText("Received 5 gold. New balance: 500 coins / 5 gold.")
        // Only the coins_to_gold direction is covered; the amount of 5 is the replaced field text.
        assertEquals("coins_to_gold", body("exchange")["direction"]!!.jsonPrimitive.content)
        assertEquals(5, body("exchange")["amount"]!!.jsonPrimitive.int)
    }

    @Test fun adminEditsAndSavesSettings() {
        backend.server.answer("GET /s/alpha/api/market/admin/config", """{"ok":true,"marketFeePercent":5,"activeCrates":3,"activeListings":12}""")
        backend.server.answer("POST /s/alpha/api/market/admin/config", """{"ok":true}""")
        show(admin = true)
        compose.onNodeWithText("Settings").performClick()
        waitText("3 active crates · 12 active listings")
        // The field is given 95, but the assertion below requires 90 in the posted body. The test
        // therefore relies on the fee being capped at 90 before it is sent.
        scrollTo("House fee %"); field("House fee %").performTextReplacement("95")
        scrollTo("Save settings"); compose.onNodeWithText("Save settings").performClick()
        waitText("Market configuration saved.")
        assertEquals(90, body("admin/config")["marketFeePercent"]!!.jsonPrimitive.int)
    }

    @Test fun errorsAreShown_disabledMarketSignInAndFailedBuy() {
        show(json = """{"enabled":false}""")
        waitText("The player market is disabled for this outpost.")
        // The state answer is swapped mid-test. The new answer has a listing but no authenticated
        // flag, which is what the My listings tab is expected to report as a sign-in requirement.
        backend.server.answer("GET $state", """{"listings":[$listing]}""")
        compose.onNodeWithText("My listings").performClick()
        waitText("Steam sign-in is required to manage listings or exchange currency.")
        // A 409 whose error code is listing_sold. The text awaited below is that code with its
        // underscore shown as a space.
        backend.server.answer("POST /s/alpha/api/market/buy", """{"error":"listing_sold"}""", 409)
        compose.onNodeWithText("Browse").performClick(); waitText("Iron")
        compose.onNodeWithText("Buy").performClick()
        compose.onAllNodesWithText("Buy").onLast().performClick()
        waitText("listing sold")
    }
}
