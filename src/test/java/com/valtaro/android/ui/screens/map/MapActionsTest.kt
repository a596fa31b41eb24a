/*
 * Robolectric Compose tests for MapScreen of server alpha. open() answers map metadata, the role,
 * entities, vehicles, claims, waypoints and one player profile. It composes the screen a frame
 * later, advances the main looper past the first poll interval and waits for the overlays. onMap
 * taps the canvas at its centre or east of it, and barButton picks top-bar buttons by position.
 * Navigation callbacks append strings to events, so tests check which fired and in what order;
 * uiState and recorded requests cover the rest. The tenant, playerMode and shown states let tests
 * change inputs after composition.
 */
package com.valtaro.android.ui.screens.map

import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.valtaro.android.TestBackend
import com.valtaro.android.network.SteamAvatarResolver
import com.valtaro.android.settle
import com.valtaro.android.ui.navigation.LocalDrawerOpener
import java.time.Duration
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapActionsTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()
    /**
     * Records each callback as a short string such as tile x,z or detail id, in call order.
     */
    private val events = mutableListOf<String>()
    private lateinit var vm: MapViewModel
    /**
     * Tenant slug passed to MapScreen; one test sets it empty before open() and restores it after.
     */
    private val tenant = mutableStateOf("t")
    /**
     * Drives MapScreen's readOnly; flipping it after open() recomposes the screen in player mode.
     */
    private val playerMode = mutableStateOf(false)
    /**
     * Starts false, so setContent first composes nothing; setting it true afterwards composes
     * MapScreen in the next frame.
     */
    private val shown = mutableStateOf(false)

    // Alice stands at the focus point (canvas centre); Bob's claim block lies 80 blocks east of it.
    private fun open(role: String, readOnly: Boolean = false) {
        playerMode.value = readOnly
        backend.server.answer("GET /s/alpha/api/map/meta", """{"worldName":"Navezgane","widthPx":512,"heightPx":512,"worldMinX":-256,"worldMinZ":-256,"worldMaxX":256,"worldMaxZ":256}""")
        backend.server.answer("GET /api/my/tenants/t/my-role", role)
        backend.server.answer("GET /s/alpha/api/map/entities", """{"players":[{"id":7,"name":"Alice","x":0,"y":40,"z":0,"platformId":"Steam_1"}],"zombies":[{"id":9,"name":"zombieBoe","x":-150,"z":-150}]}""")
        backend.server.answer("GET /s/alpha/api/vehicles", """{"vehicles":[{"id":3,"name":"Minibike","x":-100,"z":100}]}""")
        // The single claim block lies at X 80, Z 0, which onMap(eastBlocks = 80f) targets.
        backend.server.answer("GET /s/alpha/api/landclaims", """{"claimSize":41,"claims":[{"playerName":"Bob","platformId":"Steam_2","blocks":[{"x":80,"y":60,"z":0}]}]}""")
        backend.server.answer("GET /s/alpha/api/map/waypoints", """{"waypoints":[{"name":"Base","x":5,"y":40,"z":5}]}""")
        backend.server.answer("GET /s/alpha/api/players/Steam_1/profile", """{"name":"Alice","isBanned":false}""")
        vm = MapViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        // Composed in a later frame, as the NavHost composes it: its effects start once the frame is applied.
        compose.setContent { if (shown.value) CompositionLocalProvider(LocalDrawerOpener provides { events += "drawer" }) {
            MapScreen(tenantSlug = tenant.value, serverSlug = "alpha", onBack = { events += "back" }, focusX = 0, focusZ = 0, viewModel = vm, readOnly = playerMode.value,
                onTileLongClick = { x, z -> events += "tile $x,$z" },
                onPlayerDetail = { pid, _ -> events += "detail $pid" },
                onPrefabPlacer = { x, z -> events += "prefab $x,$z" },
                onBulkActions = { x, z -> events += "horde $x,$z" },
                onNavigateToRegionBackups = { events += "backups" })
        } }
        shown.value = true
        // A non-null meta shows that the first load finished.
        compose.settle { vm.uiState.value.meta != null }
        // The overlays are polled one interval after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // The read-only test checks that claims are never requested, so only entities are awaited
        // there.
        compose.settle { vm.uiState.value.entities.isNotEmpty() && (readOnly || vm.uiState.value.claims.isNotEmpty()) }
    }

    // The canvas fills the screen below the top bar; world (0,0) sits at its centre.
    private fun onMap(eastBlocks: Float = 0f, long: Boolean = false) {
        // Whichever navigation button is shown marks the top bar, so this works in both map modes.
        val back = compose.onNode(hasContentDescription("Open navigation") or hasContentDescription("Back to Player Hub")).getBoundsInRoot()
        compose.onRoot().performTouchInput {
            // x is the centre plus eastBlocks times 1.35, so 20 blocks lands 27 px right of
            // centre. y is (top + bottom, in px, + height) / 2; a bar from 0 to 56 px on an 800 px
            // root gives (0 + 56 + 800) / 2 = 428.
            val at = Offset(width / 2f + eastBlocks * 1.35f, ((back.top + back.bottom).toPx() + height) / 2f)
            if (long) longClick(at) else click(at)
        }
        // Lets the tap's effects settle before the caller asserts.
        compose.waitForIdle()
    }
    private fun waitFor(text: String) =
        compose.settle { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    // Top bar: navigation, players, refresh, zoom in, zoom out, layers.
    private fun barButton(i: Int) = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.top < 60f }.sortedBy { it.boundsInRoot.left }[i]
        .let { node -> compose.onNode(androidx.compose.ui.test.SemanticsMatcher("bar $i") { it.id == node.id }) }

    @Test fun pollsOverlaysTogglesLayersAndRefreshes() {
        open("""{"isOwner":true}""")
        val s = vm.uiState.value
        // Players and zombies from one entities answer are listed in that order, each with its
        // kind.
        assertEquals(listOf("Alice" to "player", "zombieBoe" to "zombie"), s.entities.map { it.name to it.kind })
        assertEquals(listOf("Minibike"), s.vehicles.map { it.name })
        assertEquals(41, s.claimSize)
        assertEquals(listOf("Base"), s.waypoints.map { it.name })
        // Clearing the log means the lookups below see only what the refresh triggered.
        backend.server.clearRequests()
        barButton(2).performClick()
        compose.settle { vm.uiState.value.actionMessage?.startsWith("Live overlays refreshed") == true }
        // Refreshing also reloads the base map image with refresh=true.
        assertEquals("refresh=true", backend.server.lastRequest("GET", "/s/alpha/api/map/base.png")!!.query)
        listOf("/s/alpha/api/map/entities", "/s/alpha/api/vehicles", "/s/alpha/api/landclaims", "/s/alpha/api/map/waypoints")
            .forEach { assertEquals(it, backend.server.lastRequest("GET", it)!!.path) }
        compose.onNodeWithContentDescription("Layers").performClick()
        compose.onNodeWithText("Vehicles").performClick()
        compose.onNodeWithText("Claims").performClick()
        // Each layer entry toggles its flag, and tapping Vehicles again turns it back on.
        assertFalse(vm.uiState.value.showVehicles || vm.uiState.value.showClaims)
        compose.onNodeWithText("Vehicles").performClick()
        compose.settle { vm.uiState.value.showVehicles }
    }

    @Test fun inspectsAPlayerThenKicksBansUnbansAndMovesThem() {
        open("""{"isOwner":true}""")
        backend.server.answer("POST /s/alpha/api/console", """{"payload":{"ok":true}}""")
        backend.server.answer("POST /s/alpha/api/bans", "{}")
        backend.server.answer("DELETE /s/alpha/api/bans/Steam_1", "{}")
        backend.server.answer("POST /s/alpha/api/map/teleport", """{"ok":true}""")
        // A centre tap hits the player standing at world 0,0 and opens that player's panel, whose
        // coordinate line is awaited.
        onMap()
        waitFor("X 0, Y 40, Z 0")
        // Waits for the profile request and for selectedPlayerLoading to clear before pressing the
        // panel's buttons.
        compose.settle { backend.server.lastRequest("GET", "/s/alpha/api/players/Steam_1/profile") != null && !vm.uiState.value.selectedPlayerLoading }
        compose.onNodeWithText("Details").performClick()
        assertEquals(listOf("detail Steam_1"), events)
        compose.onNodeWithText("Kick").performClick()
        compose.onNodeWithText("Reason").performTextInput("afk")
        compose.onNodeWithText("Kick now").performClick()
        waitFor("Kick command sent for Alice")
        // A kick is sent as a console command with the reason in quotes.
        assertEquals("kick Steam_1 \"afk\"", backend.server.lastRequest("POST", "/s/alpha/api/console")!!.json().jsonObject["command"]!!.jsonPrimitive.content)
        compose.onNodeWithText("Ban").performClick()
        compose.onNodeWithText("Reason").performTextInput("griefing")
        compose.onNodeWithText("Ban now").performClick()
        waitFor("Alice banned")
        val ban = backend.server.lastRequest("POST", "/s/alpha/api/bans")!!.json().jsonObject
        assertEquals(listOf("Steam_1", "griefing"), listOf("platformId", "reason").map { ban[it]!!.jsonPrimitive.content })
        // Unbanning uses the DELETE answered for the player's platform id.
        compose.onNodeWithText("Unban").performClick()
        waitFor("Alice unbanned")
        compose.onNodeWithText("Move").performClick()
        waitFor("Tap the destination for Alice")
        // After Move, the next tap sets a pending destination rather than selecting something.
        onMap(eastBlocks = 20f)
        compose.settle { vm.uiState.value.pendingMoveX != null }
        // The pending coordinates are read back, not computed, so the test does not depend on how
        // a tap maps to world coordinates.
        val x = vm.uiState.value.pendingMoveX!!; val z = vm.uiState.value.pendingMoveZ!!
        compose.onNodeWithText("Move").performClick()
        waitFor("Moved Alice to X $x, Z $z.")
        val body = backend.server.lastRequest("POST", "/s/alpha/api/map/teleport")!!.json().jsonObject
        // The teleport sends the entity id and platform id and keeps the player's Y of 40.
        assertEquals(listOf("Steam_1", "7", "$x", "40", "$z"), listOf("platformId", "entityId", "x", "y", "z").map { body[it]!!.jsonPrimitive.content })
    }

    @Test fun readOnlyPlayerMapPollsPlayersOnlyAndOffersNoActions() {
        open("{}", readOnly = true)
        assertEquals(listOf("Base"), vm.uiState.value.waypoints.map { it.name })
        // Read-only mode must make no vehicles, claims or tenant requests.
        listOf("/s/alpha/api/vehicles", "/s/alpha/api/landclaims", "/api/my/tenants").forEach { assertEquals(null, backend.server.lastRequest("GET", it)) }
        compose.onNodeWithContentDescription("Layers").assertDoesNotExist()
        compose.onNodeWithText("Region backups").assertDoesNotExist()
        onMap()
        // A tap on the player selects nothing here.
        assertEquals(null, vm.uiState.value.selectedEntity)
        onMap(long = true)
        assertEquals(1, events.size)
        // A long press still reports the tile to onTileLongClick.
        assert(events[0].startsWith("tile "))
    }

    @Test fun peopleListSelectsAPlayerAndCloses() {
        open("{}")
        // Index 1 is the players list button.
        barButton(1).performClick()
        compose.onNodeWithText("Alice").performClick()
        waitFor("X 0, Y 40, Z 0")
        compose.settle { backend.server.lastRequest("GET", "/s/alpha/api/players/Steam_1/profile") != null }
        // Only one node may show the name, so the people list must have closed with the selection
        // kept.
        assertEquals(1, compose.onAllNodes(hasText("Alice")).fetchSemanticsNodes().size)
    }

    @Test fun navigationButtonOpensTheDrawerOnTheServerMapAndGoesBackOnThePlayerMap() {
        open("{}")
        compose.onNodeWithContentDescription("Open navigation").performClick()
        // Switching to player mode after composition turns the navigation button into a back
        // button.
        playerMode.value = true
        compose.onNodeWithContentDescription("Back to Player Hub").performClick()
        // The server map opens the drawer through LocalDrawerOpener, and the player map calls
        // onBack.
        assertEquals(listOf("drawer", "back"), events)
    }

    @Test fun ownerGetsKickAndBanOnAMapOpenedFromTheHub() {
        // The tenant is empty while the map loads and set afterwards; the owner must still get
        // Kick and Ban.
        tenant.value = ""
        open("""{"isOwner":true}""")
        tenant.value = "t"
        onMap()
        waitFor("Kick")
        compose.onNodeWithText("Ban").assertExists()
    }

    @Test fun rightsHideModerationWhileClaimRemovalAndNavigationWork() {
        // Not an owner and no moderation permission, so Move is offered while Kick and Ban are
        // not.
        open("""{"isOwner":false,"permissions":{"files_write":true}}""")
        backend.server.answer("POST /s/alpha/api/landclaims/remove", """{"ok":true}""")
        onMap()
        waitFor("X 0, Y 40, Z 0")
        compose.onNodeWithText("Move").assertExists()
        assertEquals(0, compose.onAllNodes(hasText("Kick") or hasText("Ban")).fetchSemanticsNodes().size)
        compose.onNodeWithText("Close").performClick()
        // A tap 80 blocks east lands on the claim block and asks whether to remove it.
        onMap(eastBlocks = 80f)
        waitFor("Remove claim block?")
        compose.onNodeWithText("Remove").performClick()
        waitFor("Removed Bob's claim block at X 80, Y 60, Z 0.")
        // The remove request body is exactly the block's coordinates.
        assertEquals("""{"x":80,"y":60,"z":0}""", backend.server.lastRequest("POST", "/s/alpha/api/landclaims/remove")!!.body)
        onMap(long = true)
        compose.onNodeWithText("Place prefab here").performClick()
        onMap(long = true)
        compose.onNodeWithText("Spawn horde here").performClick()
        compose.onNodeWithText("Region backups").performClick()
        assertEquals(3, events.size)
        assertEquals("backups", events[2])
        // Both long presses near the centre must report the same tile, within 2 blocks of world
        // 0,0 on each axis.
        val (px, pz) = events[0].removePrefix("prefab ").split(",").map { it.toInt() }
        assertEquals("horde $px,$pz", events[1])
        assert(kotlin.math.abs(px) <= 2 && kotlin.math.abs(pz) <= 2)
    }
}
