/*
 * Tests the command policy screen for server alpha: toggling built-in commands, editing the help
 * text, saving the policy, and creating, editing and deleting custom commands. The @Before method
 * answers the policy route, builds the view model and waits until "/kick" is shown, so every test
 * starts from a loaded policy. Routes that change state are answered inside each test, just before
 * the click that sends them, and their request bodies are read back afterwards.
 */
package com.valtaro.android.ui.screens.commands

import androidx.compose.ui.test.isToggleable
import com.valtaro.android.settle
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommandPolicyScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * One group with kick and mute, where mute is already disabled. The help text is "Be nice",
     * and there is one custom text command, rules.
     */
    private val policy = """{"slug": "alpha", "groups": [{"id": "moderation", "commands": [{"name": "kick"}, {"name": "mute"}]}],
        "disabled": ["mute"], "customHelp": "Be nice",
        "customCommands": [{"trigger": "rules", "kind": "text", "response": "No griefing"}]}"""

    /**
     * Matches by substring, so a toast such as "Command policy saved" is found inside longer text.
     */
    private fun waitFor(text: String) =
        compose.settle { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Before
    fun open() {
        backend.server.answer("GET /s/alpha/api/command-policy", policy)
        val vm = CommandPolicyViewModel_Factory.newInstance(backend.api)
        compose.setContent { CommandPolicyScreen(serverSlug = "alpha", onNavigateBack = {}, viewModel = vm) }
        waitFor("/kick")
    }

    @Test
    fun togglesACommandEditsHelpAndSavesThePolicy() {
        // The first toggleable belongs to kick. Clicking it disables kick as well, so the saved
        // list becomes kick and mute.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onNodeWithText("Edit help").performClick()
        // The help field is found first by its current text to clear it, then by its label to
        // type.
        compose.onNodeWithText("Be nice").performTextClearance()
        compose.onNodeWithText("Help text").performTextInput("Read /rules")
        compose.onNodeWithText("Save").performClick()
        backend.server.answer("POST /s/alpha/api/command-policy", """{"ok": true}""")
        // The POST answer is registered only after the dialog's Save. The body checked is
        // therefore the one sent by the Save policy action.
        compose.onNodeWithContentDescription("Save policy").performClick()
        waitFor("Command policy saved")
        val body = backend.server.lastRequest("POST", "/s/alpha/api/command-policy")!!.json().jsonObject
        // The order is kept, with kick before mute.
        assertEquals(listOf("kick", "mute"), body["disabled"]!!.jsonArray.map { it.jsonPrimitive.content })
        assertEquals("Read /rules", body["customHelp"]!!.jsonPrimitive.content)
    }

    @Test
    fun createsAndEditsACustomCommand() {
        // The tab label counts custom commands, one from the loaded policy.
        compose.onNodeWithText("Custom (1)").performClick()
        compose.onNodeWithContentDescription("Add").performClick()
        // The trigger " /Discord " is trimmed, has its slash removed and is lowercased, ending up
        // as "discord" in both the body and the message.
        compose.onNodeWithText("Trigger (without /)").performTextInput(" /Discord ")
        compose.onNodeWithText("Reply text").performTextInput("discord.gg/x")
        backend.server.answer("POST /s/alpha/api/custom-commands", """{"ok": true}""")
        compose.onNodeWithText("Create").performClick()
        waitFor("Custom command /discord saved")
        val created = backend.server.lastRequest("POST", "/s/alpha/api/custom-commands")!!.json().jsonObject
        assertEquals("discord", created["trigger"]!!.jsonPrimitive.content)
        assertEquals("discord.gg/x", created["response"]!!.jsonPrimitive.content)

        compose.onNodeWithContentDescription("Edit").performClick()
        // performTextInput adds "! " to the existing reply. The save goes to the same
        // custom-commands POST, and the trigger stays rules.
        compose.onNodeWithText("No griefing").performTextInput("! ")
        compose.onNodeWithText("Save").performClick()
        waitFor("Custom command /rules saved")
        assertEquals("rules", backend.server.lastRequest("POST", "/s/alpha/api/custom-commands")!!.json().jsonObject["trigger"]!!.jsonPrimitive.content)
    }

    @Test
    fun deletesACustomCommandAfterConfirming() {
        compose.onNodeWithText("Custom (1)").performClick()
        compose.onNodeWithContentDescription("Delete").performClick()
        // The delete path is keyed by the trigger name.
        backend.server.answer("DELETE /s/alpha/api/custom-commands/rules", """{"ok": true}""")
        compose.onNodeWithText("DELETE").performClick()
        waitFor("Custom command /rules deleted")
        assertNotNull(backend.server.lastRequest("DELETE", "/s/alpha/api/custom-commands/rules"))
    }

    @Test
    fun aRejectedCreateShowsTheErrorAndAnInvalidTriggerIsRefused() {
        compose.onNodeWithText("Custom (1)").performClick()
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText("Trigger (without /)").performTextInput("bad trigger")
        // The space makes the trigger invalid, and the hint states the allowed pattern: 1 to 24
        // lowercase letters, digits, underscores or hyphens.
        waitFor("Need [a-z0-9_-]{1,24}")
        compose.onNodeWithText("Trigger (without /)").performTextClearance()
        compose.onNodeWithText("Trigger (without /)").performTextInput("ok")
        compose.onNodeWithText("Reply text").performTextInput("hi")
        // The reply is a 200 with ok false; the error text must still be shown.
        backend.server.answer("POST /s/alpha/api/custom-commands", """{"ok": false, "error": "trigger taken"}""")
        compose.onNodeWithText("Create").performClick()
        waitFor("trigger taken")
    }
}
