/*
 * Compose UI tests for a server's blueprint install history and player mod listing (server "alpha"
 * of tenant "t1") run under Robolectric. open() answers the history and listing routes, then
 * composes the screen. The op template describes one install that is still preparing, and tests
 * derive later states from it by string replacement. advance() moves the main looper clock so the
 * detail view's polling runs. The tests cover history rendering, live progress, cancel with
 * confirmation, saving the listing, blocking a save without a slug and retrying a failed history
 * load.
 */
package com.valtaro.android.ui.screens.blueprints

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import java.time.Duration
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlueprintInstallsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val base = "/api/my/tenants/t1/servers/alpha"
    /**
     * The install is preparing at stage downloading_mods with 1 of 4 artifacts ready, so progress
     * shows "1/4".
     */
    private val op = """{"operationId":"op1","modsetId":"m1","modsetName":"Alpha Pack","state":"preparing","stage":"downloading_mods","artifactCount":4,"preparedArtifacts":1,"updatedAtUtc":"2026-01-01T10:00:00Z"}"""

    /**
     * Both answers are registered before composing because the screen loads them as soon as it is
     * shown; installs and status let a test make the history fail.
     */
    private fun open(installs: String = "[$op]", installsStatus: Int = 200) {
        backend.server.answer("GET $base/blueprint-installs", installs, installsStatus)
        backend.server.answer("GET $base/player-mod-client", """{"enabled":false,"modsetSlug":"","publicAddress":"1.2.3.4:26900"}""")
        val vm = BlueprintInstallsViewModel_Factory.newInstance(backend.api)
        compose.setContent { BlueprintInstallsScreen(tenantSlug = "t1", serverSlug = "alpha", onNavigateBack = {}, vm = vm) }
    }

    /**
     * Returns a boolean instead of asserting, so it can be used inside settle predicates.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Takes the first clickable node with exactly this text, because the same label can appear on
     * more than one node.
     */
    private fun button(text: String): SemanticsNodeInteraction = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst()
    /**
     * Idles Robolectric's main looper for ms of virtual time, running any delayed tasks due in
     * that span, and then waits for Compose to go idle.
     */
    private fun advance(ms: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); compose.waitForIdle() }

    @Test
    fun showsHistoryAndThePlayerListing() {
        open()
        // The stage is shown with underscores replaced by spaces next to the update time.
        compose.settle { shows("Alpha Pack") && shows("downloading mods · 2026-01-01 10:00") && shows("PLAYER MOD LISTING") }
        compose.settle { shows("1/4") && shows("1.2.3.4:26900") }
    }

    @Test
    fun followsProgressWithLivePolling() {
        backend.server.answer("GET $base/blueprint-installs/op1", op)
        open()
        compose.settle { shows("Alpha Pack") }
        button("Details").performClick()
        compose.settle { shows("Live polling") && shows("yes") && shows("Artifacts") && shows("downloading mods") && shows("1/4") }
        // Replacing the key-value pair "preparedArtifacts":1 leaves artifactCount 4 alone, giving
        // "3/4".
        backend.server.answer("GET $base/blueprint-installs/op1", op.replace("preparing", "completed")
            .replace("downloading_mods", "pushing_files").replace("\"preparedArtifacts\":1", "\"preparedArtifacts\":3"))
        // Each settle pass advances 500 ms so that the next poll fires and picks up the completed
        // state.
        compose.settle { advance(500); shows("Install completed") && shows("pushing files") && shows("3/4") }
        // Once the install completes, the live-polling row is expected to read "no".
        compose.settle { compose.onAllNodes(hasText("no")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun cancelsAnInstallAfterConfirming() {
        backend.server.answer("POST $base/blueprint-installs/op1/cancel", """{"cancelled":true,"operation":{"operationId":"op1","state":"cancelled"}}""")
        open()
        compose.settle { shows("Alpha Pack") }
        button("Cancel").performClick()
        compose.settle { shows("Keep installing") }
        button("Cancel install").performClick()
        compose.settle { shows("Installation cancelled before server files changed") }
        assertEquals("cancel-blueprint-install", backend.server.lastRequest("POST", "$base/blueprint-installs/op1/cancel")!!.header("X-ValtaRo-Action"))
    }

    @Test
    fun savesThePlayerListing() {
        backend.server.answer("PUT $base/player-mod-client", """{"enabled":true,"modsetSlug":"alpha-pack","publicAddress":"1.2.3.4:26900"}""")
        open()
        compose.settle { shows("PLAYER MOD LISTING") }
        compose.onNode(isToggleable()).performClick()
        compose.onNode(hasSetTextAction()).performTextInput(" alpha-pack ")
        button("Save").performClick()
        compose.settle { shows("Player listing updated") }
        val body = backend.server.lastRequest("PUT", "$base/player-mod-client")!!.json().jsonObject
        assertEquals(true, body["enabled"]!!.jsonPrimitive.boolean)
        assertEquals("alpha-pack", body["modsetSlug"]!!.jsonPrimitive.content)
    }

    @Test
    fun aListingWithoutASlugCannotBeSaved() {
        open()
        compose.settle { shows("PLAYER MOD LISTING") }
        compose.onNode(isToggleable()).performClick()
        compose.settle { shows("Choose the published blueprint slug") }
        button("Save").assertIsNotEnabled()
        assertNull(backend.server.lastRequest("PUT", "$base/player-mod-client"))
    }

    @Test
    fun aFailedHistoryLoadShowsTheErrorAndRetries() {
        open(installs = """{"error":"history store down"}""", installsStatus = 500)
        compose.settle { shows("history store down") }
        backend.server.answer("GET $base/blueprint-installs", "[$op]")
        button("RETRY").performClick()
        compose.settle { shows("Alpha Pack") }
    }
}
