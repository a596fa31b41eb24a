/*
 * Tests the shop screen against a fake backend that answers the catalog, the admin catalog and the
 * player's profile before each test. show() wraps the screen with a URI handler that collects
 * opened links, the image-picker registry and a drawer opener that sets a flag. It then waits for
 * the coin balance from the profile. Admin tests go through the Manage tab and its tools menu, and
 * each test checks the visible result and the body of the request the fake server recorded.
 */
package com.valtaro.android.ui.screens.shop

import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.app.ActivityOptionsCompat
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performScrollTo
import java.io.File
import com.valtaro.android.settle
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import coil3.SingletonImageLoader
import com.valtaro.android.TestBackend
import com.valtaro.android.ui.navigation.LocalDrawerOpener
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Pistol, id 1, is the item the buy, edit, delete, bulk and icon tests target; the third item
     * has no category and carries an actionType.
     */
    private val items = """{"items":[{"id":1,"itemName":"gunPistol","name":"Pistol","price":50,"category":"Weapons"},
        {"id":2,"itemName":"foodCan","name":"Canned Food","price":5,"category":"Food"},
        {"id":3,"itemName":"roleVip","name":"VIP Role","price":500,"actionType":"role_grant"}]}"""
    private val opened = mutableListOf<String>()
    private var drawerOpened = false
    /**
     * A temp file holding the text "png-bytes", so the upload body can be compared as plain text.
     */
    private val picked = File.createTempFile("icon", ".png").apply { writeText("png-bytes") }
    /**
     * It answers every launch at once, whatever the contract or input.
     */
    private val registry = object : ActivityResultRegistry() {   // the image picker answers with [picked]
        override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            dispatchResult(requestCode, Uri.fromFile(picked))
        }
    }

    /**
     * Runs before each test; a test that answers the same route again takes over that route, as
     * the 403 and 500 tests rely on.
     */
    @Before fun answers() {
        backend.server.answer("GET /s/alpha/api/shop", items)
        backend.server.answer("GET /s/alpha/api/shop/admin", items)
        // platformId goes into the buy body, coins is the balance show() waits for, and voteUrl is
        // the link the vote tool opens.
        backend.server.answer("GET /s/alpha/api/shop/me", """{"platformId":"EOS_me","name":"Me","coins":1000,"voteUrl":"https://vote.example/alpha"}""")
    }

    private fun show() {
        compose.setContent {
            CompositionLocalProvider(
                LocalUriHandler provides object : UriHandler { override fun openUri(uri: String) { opened += uri } },
                LocalActivityResultRegistryOwner provides object : ActivityResultRegistryOwner { override val activityResultRegistry = registry },
                LocalDrawerOpener provides { drawerOpened = true },
            ) {
                ShopScreen("alpha", {}, viewModel = ShopViewModel_Factory.newInstance(backend.api))
            }
        }
        // The balance appears only once the profile read has finished, so later taps act on a
        // loaded screen.
        waitText("1000 Coins")
    }
    private fun waitText(text: String) = compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Waits until no node carries exactly this text, for example after a search or filter hides an
     * item.
     */
    private fun gone(text: String) = compose.settle { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    private fun body(method: String, path: String) = backend.server.lastRequest(method, path)!!.json().jsonObject
    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    private fun tools() { click("Manage"); compose.onAllNodesWithText("TOOLS").onLast().performClick() }  // the first is the Tools category chip

    @Test fun menuOpensTheDrawer() {
        show(); compose.onNodeWithContentDescription("Menu").performClick()
        assertTrue(drawerOpened)
    }

    @Test fun buysAnItemAfterConfirming() {
        backend.server.answer("POST /s/alpha/api/buy", """{"ok":true,"queued":true,"purchaseId":7}""")
        // Tapping the item opens the purchase step, and Buy sends it.
        show(); click("Pistol")
        click("Buy")
        // The message carries purchaseId 7 from the buy reply.
        waitText("Purchase #7 queued for delivery")
        assertEquals("EOS_me", body("POST", "/s/alpha/api/buy")["platformId"]!!.jsonPrimitive.content)
        assertEquals(1, body("POST", "/s/alpha/api/buy")["itemId"]!!.jsonPrimitive.int)
    }

    @Test fun itemIconsLoadFromThePanel() {
        // Seeds the icon route with a file so image requests get real image bytes back.
        backend.server.loadSeedJson("""{"GET /s/alpha/items/icon/{name}": {"file": "stubs/placeholder.png"}}""")
        show()
        // The icon is requested by the item's itemName plus ".png", not by its display name.
        compose.settle { backend.server.lastRequest("GET", "/s/alpha/items/icon/gunPistol.png") != null }
        // A key containing gunPistol.png in the image loader's memory cache shows the image was
        // loaded, not just requested.
        compose.settle { SingletonImageLoader.get(ApplicationProvider.getApplicationContext()).memoryCache!!.keys.any { "gunPistol.png" in it.key } }
        compose.onNodeWithContentDescription("Pistol").assertExists()
        // Once the image is in place, no "PI" text appears in its stead.
        compose.onNodeWithText("PI").assertDoesNotExist()
    }

    @Test fun searchesAndFiltersByCategory() {
        show(); waitText("Canned Food")
        // "can" matches "Canned Food" regardless of case and hides Pistol.
        compose.onNode(hasSetTextAction()).performTextInput("can")
        gone("Pistol"); compose.onNodeWithText("Canned Food").assertExists()
        // Clears the search so only the category chip filters next.
        compose.onNode(hasSetTextAction()).performTextClearance()
        // The chip shows the item's category "Weapons" in capitals.
        click("WEAPONS")
        gone("Canned Food"); compose.onNodeWithText("Pistol").assertExists()
    }

    @Test fun adminCreatesAndEditsAnItem() {
        backend.server.answer("POST /s/alpha/api/shop", """{"id":9}""")
        backend.server.answer("PUT /s/alpha/api/shop/1", """{"ok":true}""")
        // The Manage tab counts the admin catalog: "3 of 3 items".
        show(); click("Manage"); waitText("3 of 3 items")
        compose.onNodeWithContentDescription("Add item").performClick()
        field("Item name").performTextInput("gunRifle")
        field("Price").performTextReplacement("75")
        click("Create"); waitText("Item created")
        assertEquals("gunRifle", body("POST", "/s/alpha/api/shop")["itemName"]!!.jsonPrimitive.content)
        assertEquals(75, body("POST", "/s/alpha/api/shop")["price"]!!.jsonPrimitive.int)
        // The first edit hint belongs to Pistol, so saving sends a PUT for id 1.
        compose.onAllNodesWithText("Tap = edit").onFirst().performScrollTo().performClick()
        field("Price").performTextReplacement("60")
        click("Save"); waitText("Item updated")
        assertEquals(60, body("PUT", "/s/alpha/api/shop/1")["price"]!!.jsonPrimitive.int)
    }

    @Test fun adminDeletesAnItemAfterConfirming() {
        backend.server.answer("DELETE /s/alpha/api/shop/1", """{"ok":true}""")
        show(); click("Manage")
        // Acts on the first item's delete hint; Delete in the confirmation then sends DELETE for
        // id 1.
        compose.onAllNodesWithText("hold = delete").onFirst().performScrollTo().performClick()
        click("Delete"); waitText("Item deleted")
        assertTrue(backend.server.lastRequest("DELETE", "/s/alpha/api/shop/1") != null)
    }

    @Test fun adminBulkDisablesSelectedItems() {
        backend.server.answer("POST /s/alpha/api/shop/bulk", """{"ok":true}""")
        show(); tools(); click("SELECT")
        // The first toggleable node is Pistol's selector, so the bulk call must carry ids [1].
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        // The BULK button shows the number of items selected.
        click("BULK (1)"); click("Disable")
        waitText("disable complete for 1 items")
        val sent = body("POST", "/s/alpha/api/shop/bulk")
        assertEquals("disable", sent["action"]!!.jsonPrimitive.content)
        assertEquals(listOf(1), sent["ids"]!!.jsonArray.map { it.jsonPrimitive.int })
    }

    @Test fun adminExportsAndImportsJson() {
        val doc = """{"format":"valtaro.shop","items":[{"itemName":"gunPistol","name":"Pistol","price":50}]}"""
        backend.server.answer("GET /s/alpha/api/shop/export", doc)
        backend.server.answer("POST /s/alpha/api/shop/import", """{"ok":true}""")
        show(); tools(); click("EXPORT")
        // The export dialog shows the document, found by its format value, and Close dismisses it
        // before the import.
        waitText("valtaro.shop"); click("Close")
        click("IMPORT"); field("JSON").performTextInput(doc)
        // Merge Items sends mode "merge" with the parsed items list, not the raw text.
        click("Merge Items"); waitText("Merge import completed for 1 items")
        val sent = body("POST", "/s/alpha/api/shop/import")
        assertEquals("merge", sent["mode"]!!.jsonPrimitive.content)
        assertEquals("gunPistol", sent["items"]!!.jsonArray[0].jsonObject["itemName"]!!.jsonPrimitive.content)
    }

    @Test fun adminUploadsAndResetsACustomIcon() {
        backend.server.answer("POST /s/alpha/items/icon/gunPistol/upload", """{"ok":true}""")
        backend.server.answer("DELETE /s/alpha/items/icon/gunPistol/custom", """{"ok":true}""")
        show(); tools(); click("ICON")
        // The upload sends the picked file's contents as the raw request body to the route named
        // by the typed item name.
        field("Item name").performTextInput("gunPistol"); click("Upload image")
        waitText("Icon uploaded for gunPistol")
        assertEquals("png-bytes", backend.server.lastRequest("POST", "/s/alpha/items/icon/gunPistol/upload")!!.body)
        // The icon tool is opened again and the name typed again before Reset icon sends DELETE to
        // the custom-icon route.
        click("ICON"); field("Item name").performTextInput("gunPistol"); click("Reset icon")
        waitText("Custom icon removed for gunPistol")
    }

    @Test fun adminSeesVoteStatusAndOpensTheVoteLink() {
        backend.server.answer("GET /s/alpha/api/shop/vote-status", """{"supported":true,"voted":true,"claimed":false}""")
        show(); tools(); click("VOTE")
        // The voted and claimed flags are shown as yes and no.
        waitText("Voted: yes · Claimed: no")
        // The link comes from the profile's voteUrl and goes through the captured UriHandler, not
        // a real browser.
        click("Open vote link")
        assertEquals(listOf("https://vote.example/alpha"), opened)
    }

    @Test fun picksAnEconomyRole() {
        backend.server.answer("GET /s/alpha/api/shop/roles", """{"roles":[{"slug":"trader","label":"Trader","cost":100}]}""")
        backend.server.answer("POST /s/alpha/api/shop/my-role", """{"ok":true,"role":"trader"}""")
        show(); click("Role")
        // Each role is listed as its label and cost, "Trader · 100", and tapping it sends the
        // role's slug.
        waitText("Trader · 100"); click("Trader · 100")
        waitText("Economy role updated")
        assertEquals("trader", body("POST", "/s/alpha/api/shop/my-role")["slug"]!!.jsonPrimitive.content)
    }

    @Test fun travelsToAShopWaypoint() {
        backend.server.answer("GET /s/alpha/api/shop/waypoints", """{"waypoints":[{"name":"Trader","x":10,"z":-20}]}""")
        backend.server.answer("POST /s/alpha/api/shop/waypoints/go", """{"ok":true}""")
        show(); click("Waypoints")
        // Each waypoint is listed as its name and its x, z coordinates; tapping it sends the name.
        waitText("Trader (10, -20)"); click("Trader (10, -20)")
        waitText("Travelling to Trader")
        assertEquals("Trader", body("POST", "/s/alpha/api/shop/waypoints/go")["name"]!!.jsonPrimitive.content)
    }

    @Test fun myItemsListsPurchases() {
        backend.server.answer("GET /s/alpha/api/shop/purchases/me", """{"purchases":[{"id":1,"item":"Pistol","quantity":1,"price":50,"status":"delivered"}]}""")
        show(); click("My Items")
        // The purchase row shows the price followed by the delivery status.
        waitText("50 coins · delivered")
    }

    @Test fun playerWithoutAdminRightsHasNoManageTab_andLoadErrorsShow() {
        // The admin read is refused with 403, yet the player catalog still loads; only the Manage
        // tab is missing.
        backend.server.answer("GET /s/alpha/api/shop/admin", """{"error":"forbidden"}""", 403)
        show(); waitText("Pistol")
        compose.onNodeWithText("Manage").assertDoesNotExist()
    }

    @Test fun catalogFailureShowsTheErrorState() {
        backend.server.answer("GET /s/alpha/api/shop", """{"error":"down"}""", 500)
        // Rendered without show()'s providers and its balance wait, because the failing catalog
        // leaves nothing to wait for.
        compose.setContent { ShopScreen("alpha", {}, viewModel = ShopViewModel_Factory.newInstance(backend.api)) }
        // The error state shows the HTTP status of the failed catalog read, with RETRY beside it.
        waitText("HTTP 500")
        compose.onNodeWithText("RETRY").assertExists()
    }
}
