/*
 * Robolectric Compose tests for the mail screens of server alpha: the folder list, a message
 * thread and the compose form. Each screen gets a MailViewModel built from its generated factory
 * with the test api and a SteamAvatarResolver. answers() registers the mail endpoints before each
 * test. Tests click by text or content description, then wait with waitText or settle conditions
 * that idle the main looper and poll the recorded requests. Assertions read the last JSON body
 * sent to send, block or unblock. listThenCompose switches between the list and the compose form
 * with one shared ViewModel, which is how a recipient picked on the list reaches the compose form.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.ui.test.hasSetTextAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.performTextInput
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
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class MailScreensTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * One unread message with id 7 from EOS_bob; id 7 matches the delete and thread answers
     * registered below.
     */
    private val inbox = """{"messages":[{"id":7,"subject":"Trade offer","snippet":"Got iron?","fromKind":"player",
        "fromName":"Bob","fromPlatformId":"EOS_bob","toName":"Me","toPlatformId":"EOS_me","createdAt":"2026-12-01T10:00:00Z","unread":true}]}"""

    /**
     * Returns a new ViewModel on every call; tests that need the same one across screens keep it
     * in a local.
     */
    private fun vm() = MailViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
    /**
     * Throws if no matching request was recorded, so call it only after a wait for that request.
     */
    private fun body(method: String, path: String) = backend.server.lastRequest(method, path)!!.json().jsonObject

    /**
     * Runs before each test. The thread answer for id 7 holds a single message whose sender,
     * EOS_bob, becomes the reply target.
     */
    @Before fun answers() {
        backend.server.answer("GET /s/alpha/api/mail/inbox", inbox)
        backend.server.answer("GET /s/alpha/api/mail/unread-count", """{"unread":1}""")
        backend.server.answer("GET /s/alpha/api/mail/sent", """{"messages":[{"id":9,"subject":"Re: raid","toName":"Ann","toPlatformId":"EOS_ann"}]}""")
        backend.server.answer("GET /s/alpha/api/mail/recipients", """{"players":[{"platformId":"EOS_bob","name":"Bob","online":true}]}""")
        backend.server.answer("GET /s/alpha/api/mail/blocks", """{"blocks":[{"blockedPlatformId":"EOS_eve","blockedName":"Eve","createdAtUtc":"2026-11-30T08:00:00Z"}]}""")
        backend.server.answer("POST /s/alpha/api/mail/send", """{"ok":true,"id":11}""")
        backend.server.answer("POST /s/alpha/api/mail/7/delete", null, 204)
        backend.server.answer("POST /s/alpha/api/mail/block", """{"ok":true}""")
        backend.server.answer("POST /s/alpha/api/mail/unblock", """{"ok":true}""")
        backend.server.answer("GET /s/alpha/api/mail/7", """{"subject":"Trade offer","markedRead":true,"thread":[
            {"id":7,"fromKind":"player","fromPlatformId":"EOS_bob","fromName":"Bob","toPlatformId":"EOS_me","body":"Got iron for sale?"}]}""")
    }

    /**
     * Idles the main looper on each poll, so work posted to the main thread, such as ViewModel
     * results, reaches the UI before the text check.
     */
    private fun waitText(text: String) = compose.settle { shadowOf(Looper.getMainLooper()).idle();
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun foldersShowInboxSentRecipientsAndBlocked_andUnblock() {
        compose.setContent { MailScreen(serverSlug = "alpha", onNavigateBack = {}, vm = vm()) }
        waitText("Trade offer")
        // The unread-count answer of 1 is rendered as this label.
        compose.onNodeWithText("1 unread").assertExists()
        compose.onNodeWithText("SENT").performClick(); waitText("To Ann")
        // The TO folder lists recipients; the recipient answered with online true is expected to
        // show ONLINE.
        compose.onNodeWithText("TO").performClick(); waitText("ONLINE")
        compose.onNodeWithText("BLOCKED").performClick(); waitText("Eve")
        compose.onNodeWithText("UNBLOCK").performClick()
        // Waits for the request itself, since no confirmation text is checked.
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("POST", "/s/alpha/api/mail/unblock") != null }
        // Unblocking sends the entry's blockedPlatformId under the key platformId.
        assertEquals("EOS_eve", body("POST", "/s/alpha/api/mail/unblock")["platformId"]!!.jsonPrimitive.content)
    }

    @Test fun tappingAMessageOpensItsConversation() {
        var opened = -1
        compose.setContent { MailScreen(serverSlug = "alpha", onNavigateBack = {}, onTabSelected = { opened = it }, vm = vm()) }
        waitText("Trade offer")
        compose.onNodeWithText("Trade offer").performClick()
        // Tapping a row reports the message id through onTabSelected.
        assertEquals(7, opened)
    }

    @Test fun deleteAsksThenRemovesTheMessage() {
        compose.setContent { MailScreen(serverSlug = "alpha", onNavigateBack = {}, vm = vm()) }
        waitText("Trade offer")
        // The row's Delete icon only opens a confirmation; the text button with the same label
        // confirms it.
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.onNodeWithText("Delete message?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("POST", "/s/alpha/api/mail/7/delete") != null }
        waitText("Message removed from your inbox.")
    }

    @Test fun blockingASenderFromTheList() {
        compose.setContent { MailScreen(serverSlug = "alpha", onNavigateBack = {}, vm = vm()) }
        waitText("Trade offer")
        // The row's Hide icon offers Block, which must send the sender's platform id.
        compose.onNodeWithContentDescription("Hide").performClick()
        compose.onNodeWithText("Block").performClick()
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("POST", "/s/alpha/api/mail/block") != null }
        assertEquals("EOS_bob", body("POST", "/s/alpha/api/mail/block")["platformId"]!!.jsonPrimitive.content)
    }

    @Test fun threadShowsTheConversationAndRepliesInside() {
        compose.setContent { MailThreadScreen(serverSlug = "alpha", messageId = 7, onNavigateBack = {}, model = vm()) }
        waitText("Got iron for sale?")
        compose.onNodeWithContentDescription("Reply").performClick()
        // Requiring the set-text action picks the editable Message field over other nodes that
        // contain that text.
        compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput("Yes, 20 bars")
        compose.onNodeWithText("Send").performClick()
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("POST", "/s/alpha/api/mail/send") != null }
        val sent = body("POST", "/s/alpha/api/mail/send")
        assertEquals("EOS_bob", sent["toPlatformId"]!!.jsonPrimitive.content)
        // A reply from inside the thread goes to the thread's sender and carries the opened
        // message id as replyToId.
        assertEquals(7, sent["replyToId"]!!.jsonPrimitive.int)
        assertEquals("Yes, 20 bars", sent["body"]!!.jsonPrimitive.content)
    }

    @Test fun threadThatNoLongerExistsShowsTheError() {
        // Only id 8 is answered with 404, inside this test; the screen must show the error string
        // from the response body.
        backend.server.answer("GET /s/alpha/api/mail/8", """{"error":"not found"}""", 404)
        compose.setContent { MailThreadScreen(serverSlug = "alpha", messageId = 8, onNavigateBack = {}, model = vm()) }
        waitText("not found")
    }

    @Test fun composeSendsToATypedRecipient() {
        var sent = false
        val model = vm()
        compose.setContent { MailComposeScreen(serverSlug = "alpha", onNavigateBack = {}, onSent = { sent = true }, vm = model) }
        // The recipient is typed as a raw platform id, and the request must carry it unchanged as
        // toPlatformId.
        compose.onNode(hasSetTextAction() and hasText("Recipient")).performTextInput("EOS_ann")
        compose.onNode(hasSetTextAction() and hasText("Subject")).performTextInput("Meet up")
        compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput("At the trader")
        compose.onNodeWithText("SEND").performClick()
        // Two waits: first for the send request, then for onSent to have been called.
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("POST", "/s/alpha/api/mail/send") != null }
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); sent }
        val req = body("POST", "/s/alpha/api/mail/send")
        assertEquals("EOS_ann", req["toPlatformId"]!!.jsonPrimitive.content)
        assertEquals("Meet up", req["subject"]!!.jsonPrimitive.content)
    }

    /** As the compose routes do: the list's picked recipient becomes the compose target. */
    private fun listThenCompose() {
        // Delegated Compose state, so flipping it recomposes the content and swaps the two
        // screens.
        var composing by mutableStateOf(false)
        val model = vm()
        // Both screens share one model. The compose branch reads replyRecipient from the model's
        // ui state when it composes, so whatever the list selected becomes replyToPlatformId.
        // onTabSelected raises an error, so any tap that would open a thread fails the test.
        compose.setContent {
            if (!composing) MailScreen(serverSlug = "alpha", onNavigateBack = {}, onTabSelected = { error("thread $it") }, onCompose = { composing = true }, vm = model)
            else MailComposeScreen(serverSlug = "alpha", replyToPlatformId = model.ui.value.replyRecipient?.platformId, onNavigateBack = { composing = false }, vm = model)
        }
        waitText("Trade offer")
    }

    @Test fun pickingARecipientOnTheListOpensComposeForThem() {
        listThenCompose()
        compose.onNodeWithText("TO").performClick(); waitText("ONLINE")
        compose.onNodeWithText("Bob").performClick()
        waitText("COMPOSE MAIL")
        // The recipient field must show the picked player's name.
        compose.settle { compose.onAllNodes(hasSetTextAction() and hasText("Recipient") and hasText("Bob")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput("Need stone?")
        compose.onNodeWithText("SEND").performClick()
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("POST", "/s/alpha/api/mail/send") != null }
        // The request must carry the platform id behind the name shown in the field.
        assertEquals("EOS_bob", body("POST", "/s/alpha/api/mail/send")["toPlatformId"]!!.jsonPrimitive.content)
    }

    @Test fun replyOnARowOpensComposeForItsSenderAndTheTopBarsComposeForNoOne() {
        listThenCompose()
        compose.onNodeWithContentDescription("Reply").performClick()
        waitText("COMPOSE MAIL")
        compose.settle { compose.onAllNodes(hasSetTextAction() and hasText("Recipient") and hasText("Bob")).fetchSemanticsNodes().isNotEmpty() }
        // Back returns to the list. The form opened next from the top bar must not keep the
        // earlier reply target.
        compose.onNodeWithContentDescription("Back").performClick()
        waitText("Trade offer")
        compose.onNodeWithContentDescription("Compose mail").performClick()
        // A second recipients request is taken as the sign that the new compose form has loaded.
        compose.settle { backend.server.requestsTo("GET", "/s/alpha/api/mail/recipients").size == 2 }
        compose.waitForIdle()
        // Neither the name nor the platform id of the earlier reply target may be prefilled.
        compose.onNode(hasSetTextAction() and hasText("Recipient")).assert(!hasText("Bob") and !hasText("EOS_bob"))
    }

    @Test fun listRowsShowAvatarsFromPublicProfiles() {
        // Answers a public profile with an avatar URL for both senders.
        for (p in listOf("bob", "ann")) backend.server.answer("GET /s/alpha/api/players/EOS_$p/public-profile", """{"avatarUrl":"https://cdn.example/$p.png"}""")
        // Polls until a node described as the player's name followed by Steam avatar exists.
        val avatar = { name: String -> compose.settle { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodes(hasContentDescription("$name Steam avatar")).fetchSemanticsNodes().isNotEmpty() } }
        compose.setContent { MailScreen(serverSlug = "alpha", onNavigateBack = {}, vm = vm()) }
        avatar("Bob")
        compose.onNodeWithText("SENT").performClick(); avatar("Ann")
        // Avatars are checked in the inbox, sent and recipient folders in turn.
        compose.onNodeWithText("TO").performClick(); waitText("ONLINE"); avatar("Bob")
    }

    @Test fun composePicksARecipientWithItsAvatar() {
        backend.server.answer("GET /s/alpha/api/players/EOS_bob/public-profile", """{"platformId":"EOS_bob","avatarUrl":"https://cdn.example/bob.png"}""")
        compose.setContent { MailComposeScreen(serverSlug = "alpha", onNavigateBack = {}, vm = vm()) }
        // PICK opens the recipient chooser, filled from the recipients answer.
        compose.onNodeWithText("PICK").performClick()
        waitText("EOS_bob")
        // The chooser requests the player's public profile for its avatar.
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("GET", "/s/alpha/api/players/EOS_bob/public-profile") != null }
        compose.settle { shadowOf(Looper.getMainLooper()).idle();
            compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Bob Steam avatar")).fetchSemanticsNodes().isNotEmpty()
        }
        // Picking by name must put the platform id into the send request.
        compose.onNodeWithText("Bob").performClick()
        compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput("Hi")
        compose.onNodeWithText("SEND").performClick()
        compose.settle { shadowOf(Looper.getMainLooper()).idle(); backend.server.lastRequest("POST", "/s/alpha/api/mail/send") != null }
        assertEquals("EOS_bob", body("POST", "/s/alpha/api/mail/send")["toPlatformId"]!!.jsonPrimitive.content)
    }
}
