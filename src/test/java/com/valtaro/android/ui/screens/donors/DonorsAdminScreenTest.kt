/*
 * Tests the donor admin screen for tenant "acme". One endpoint holds the tier and message config;
 * it is read by GET and saved by POSTing the whole config. Another endpoint lists, adds and
 * deletes pending donations. The @Before answers give one Gold tier and one pending donation with
 * id 5. show waits for the tier label; each action then clicks, confirms where asked and waits for
 * its result text, and posted reads the last config sent.
 */
package com.valtaro.android.ui.screens.donors

import androidx.compose.ui.test.hasSetTextAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DonorsAdminScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val donors = "/api/my/tenants/acme/donors"
    private val donations = "/api/my/tenants/acme/donations"
    /**
     * The same config is echoed inside the POST reply, so after any save the server's answer still
     * holds only the Gold tier.
     */
    private val config = """{"tiers":{"gold":{"key":"gold","label":"Gold","multiplier":2.0,"tpSlots":5}},"messages":{"donateUrl":"https://donate.example"}}"""

    @Before fun answers() {
        backend.server.answer("GET $donors", config)
        backend.server.answer("GET $donations", """{"donations":[{"id":5,"donorComment":"EOS_ann","amount":"10","tierKey":"gold"}]}""")
        backend.server.answer("POST $donors", """{"ok":true,"config":$config}""")
    }

    private fun show() {
        // Positional arguments: tenant slug, back callback, view model.
        compose.setContent { DonorsAdminScreen("acme", {}, DonorsAdminViewModel_Factory.newInstance(backend.api)) }
        waitText("Gold")
    }
    private fun waitText(text: String) = compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Unlike waitText, this matcher needs the node's text to match the label as a whole.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    private fun posted() = backend.server.lastRequest("POST", donors)!!.json().jsonObject

    @Test fun loadsTiersAndSwitchesToPendingDonations() {
        show()
        // Pending switches to the donation list, where a donation is shown by its donorComment.
        compose.onNodeWithText("Pending").performClick()
        waitText("EOS_ann")
    }

    @Test fun createsANewTierBesideTheOthers() {
        show()
        compose.onNodeWithText("+ Tier").performClick()
        // The slug is typed as "Silver" but posted under the key "silver", so the key is stored
        // lowercased.
        field("Slug").performTextInput("Silver")
        field("Label").performTextInput("Silver")
        compose.onNodeWithText("Save").performClick()
        waitText("Donor tiers saved")
        val tiers = posted()["tiers"]!!.jsonObject
        // The whole tiers map is posted, so the new tier must sit beside the existing gold one.
        assertEquals(setOf("gold", "silver"), tiers.keys)
        assertEquals("Silver", tiers["silver"]!!.jsonObject["label"]!!.jsonPrimitive.content)
    }

    @Test fun editsATier() {
        show()
        compose.onNodeWithText("Edit").performClick()
        field("Label").performTextReplacement("Gold+")
        compose.onNodeWithText("Save").performClick()
        waitText("Donor tiers saved")
        // The edited label is written back under the same gold key.
        assertEquals("Gold+", posted()["tiers"]!!.jsonObject["gold"]!!.jsonObject["label"]!!.jsonPrimitive.content)
    }

    @Test fun removesATierAfterConfirming() {
        show()
        compose.onNodeWithText("Remove").performClick()
        compose.onNodeWithText("Confirm").performClick()
        waitText("Tier removed")
        // Removal is itself a config save: the posted tiers map no longer holds gold.
        assertFalse("gold" in posted()["tiers"]!!.jsonObject)
    }

    @Test fun editsDonorCopyAndResetsToDefaults() {
        show()
        compose.onNodeWithText("Messages").performClick()
        field("Donate URL").performTextReplacement("https://give.example")
        compose.onNodeWithText("Save").performClick()
        waitText("Player-facing donor copy saved")
        assertEquals("https://give.example", posted()["messages"]!!.jsonObject["donateUrl"]!!.jsonPrimitive.content)
        // Reset is guarded by the same Confirm step as removal.
        compose.onNodeWithText("Reset").performClick()
        compose.onNodeWithText("Confirm").performClick()
        waitText("Default donor configuration restored")
    }

    @Test fun addsAndDeletesAPendingDonation() {
        backend.server.answer("POST $donations", """{"ok":true}""")
        // Deletion answers 204 with no body.
        backend.server.answer("DELETE $donations/5", null, 204)
        show()
        compose.onNodeWithText("Pending").performClick()
        compose.onNodeWithText("+ Donation").performClick()
        field("Steam ID or name").performTextInput("EOS_bob")
        field("Tier slug").performTextInput("gold")
        compose.onNodeWithText("Add").performClick()
        waitText("Pending donation added")
        val body = backend.server.lastRequest("POST", donations)!!.json().jsonObject
        assertEquals("EOS_bob", body["donorComment"]!!.jsonPrimitive.content)
        assertEquals("gold", body["tierKey"]!!.jsonPrimitive.content)
        // Deletes the only pending donation, id 5.
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("Confirm").performClick()
        waitText("Pending donation deleted")
    }

    @Test fun rejectedSaveShowsTheServerError() {
        // Overrides the save reply with ok false; the screen must show the server's error text.
        backend.server.answer("POST $donors", """{"ok":false,"error":"tier limit reached"}""")
        show()
        compose.onNodeWithText("Remove").performClick()
        compose.onNodeWithText("Confirm").performClick()
        waitText("tier limit reached")
    }

    @Test fun loadFailureShowsTheErrorState() {
        backend.server.answer("GET $donors", """{"error":"nope"}""", 500)
        compose.setContent { DonorsAdminScreen("acme", {}, DonorsAdminViewModel_Factory.newInstance(backend.api)) }
        // This load error shows the status as "HTTP 500" rather than the body's error text.
        waitText("HTTP 500")
        compose.onNodeWithText("RETRY").assertExists()
    }
}
