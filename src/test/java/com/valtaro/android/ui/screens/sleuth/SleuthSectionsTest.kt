/*
 * Exercises the sleuth screen's sections (tracks, replay, inventory and item search) against
 * canned answers. Before each test, the players, all-players and inventory answers are registered,
 * and the screen is composed with a profile callback that records ids into `opened`. Setup then
 * waits until Alice is shown. The helpers scroll the lazy lists so that off-screen text can be
 * reached and clicked. `params` turns the query of the last request to a path into a map, so tests
 * can check pids, time windows, item scope and snapshot times.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import java.net.URLDecoder
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SleuthSectionsTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()
    /**
     * Ids passed to `onOpenPlayerProfile`, in call order. The tests compare it with one-element
     * lists, so a second open would fail them.
     */
    private val opened = mutableListOf<String>()
    /**
     * Assigned in `open` before every test; tests read `uiState` from it directly.
     */
    private lateinit var vm: SleuthViewModel

    private val players = """{"players":[{"platformId":"Steam_1","name":"Alice","color":"#ff0000"},{"platformId":"Steam_2","name":"Bob","color":"#00ff00"}]}"""
    private val inventory = """{"found":true,"at":"2026-12-16T10:30:00Z","belt":[{"index":0,"itemName":"gunPistol","count":1}],"bag":[{"index":0,"itemName":"ammo9mm","count":120}]}"""

    /** Scrolls the lazy lists (last first) until [text] is composed. */
    private fun reach(text: String): Boolean {
        // Every node that can scroll to a child, which covers each lazy list on screen.
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        // Lists are tried from last to first, and `any` stops at the first one that scrolls to the
        // text. `runCatching` absorbs the failure thrown by a list that does not hold the node.
        // The Boolean is discarded; the result below depends only on what is composed.
        lists.fetchSemanticsNodes().indices.reversed().any { runCatching { lists[it].performScrollToNode(hasText(text, substring = true)) }.isSuccess }
        return compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }
    private fun waitFor(text: String) = compose.settle { reach(text) }
    /**
     * `reach` first gets a lazy item composed. `performScrollTo` then brings it into view inside
     * any outer scroll before the click.
     */
    private fun click(text: String) { reach(text); compose.onNodeWithText(text).performScrollTo().performClick() }
    private fun tab(label: String) = compose.onNodeWithText(label).performScrollTo().performClick()
    /**
     * The whole query is decoded before splitting, so an encoded comma in pids comes back as a
     * plain comma. Example: "pids=Steam_1&from=A&to=B" becomes {pids=Steam_1, from=A, to=B}. A
     * request with no query yields a map with one empty key and an empty value.
     */
    private fun params(path: String): Map<String, String> =
        URLDecoder.decode(backend.server.lastRequest("GET", path)!!.query.orEmpty(), "UTF-8")
            .split("&").associate { it.substringBefore("=") to it.substringAfter("=") }

    @Before fun open() {
        backend.server.answer("GET /s/alpha/api/sleuth/players", players)
        // All-players answers with the same two players.
        backend.server.answer("GET /s/alpha/api/sleuth/all-players", players)
        // Registered for every test, so the replay, inventory and inspect flows all receive this
        // one snapshot.
        backend.server.answer("GET /s/alpha/api/sleuth/inventory", inventory)
        vm = SleuthViewModel_Factory.newInstance(backend.api)
        compose.setContent { SleuthScreen(serverSlug = "alpha", onOpenPlayerProfile = { opened += it }, model = vm) }
        waitFor("Alice")
    }

    @Test fun selectsPlayerLoadsTracksInAWindowAndOpensProfile() {
        backend.server.answer("GET /s/alpha/api/sleuth/tracks",
            """{"tracks":[{"pid":"Steam_1","t":"2026-12-16T10:00:00Z","x":10,"z":20},{"pid":"Steam_1","t":"2026-12-16T10:30:00Z","x":40,"z":50}],"events":[{"pid":"Steam_1","t":"2026-12-16T10:10:00Z","kind":"death"}]}""")
        // Selecting Alice before opening the tab makes the tracks section title and query use her.
        compose.onNodeWithText("Alice").performClick()
        tab("TRACKS")
        waitFor("TRACK REPLAY FOR ALICE")
        click("24H")
        click("Load Tracks")
        compose.settle { vm.uiState.value.tracks != null }
        val q = params("/s/alpha/api/sleuth/tracks")
        assertEquals("Steam_1", q["pids"])
        // The window must be exactly 24 hours. Both ends must parse as ISO-8601 instants.
        assertEquals(Duration.ofHours(24), Duration.between(Instant.parse(q["from"]), Instant.parse(q["to"])))
        // The count shows the two track points; the death event does not add to it.
        waitFor("TRACKS (2)")
        click("View Profile")
        assertEquals(listOf("Steam_1"), opened)
    }

    @Test fun replaysTracksOnTheMapAndLoadsInventoryAtATime() {
        backend.server.answer("GET /s/alpha/api/sleuth/tracks",
            """{"tracks":[{"pid":"Steam_1","t":"2026-12-16T10:00:00Z","x":10,"z":20},{"pid":"Steam_2","t":"2026-12-16T10:30:00Z","x":40,"z":50}],"events":[]}""")
        // No player is clicked here, so replay is expected to ask for all tracked players at once.
        tab("REPLAY")
        click("1H")
        click("Load Replay")
        // The inventory request follows the tracks load, so the wait covers both before any query
        // is read.
        compose.settle { vm.uiState.value.tracks != null && backend.server.lastRequest("GET", "/s/alpha/api/sleuth/inventory") != null }
        val q = params("/s/alpha/api/sleuth/tracks")
        // Compared as a set because the order of pids is not fixed by the test.
        assertEquals(setOf("Steam_1", "Steam_2"), q["pids"]!!.split(",").toSet())
        assertEquals(Duration.ofHours(1), Duration.between(Instant.parse(q["from"]), Instant.parse(q["to"])))
        // The scrubber starts at the end of the recorded range and the inventory follows it.
        assertEquals("2026-12-16T10:30:00Z", params("/s/alpha/api/sleuth/inventory")["at"])
        // `formatReplayTime` is the screen's own formatter, so the display format is not pinned
        // here.
        waitFor(formatReplayTime(Instant.parse("2026-12-16T10:30:00Z").toEpochMilli()))

        tab("INVENTORY")
        // Alice is expected as the subject even though no row was clicked in this test.
        waitFor("INVENTORY SNAPSHOT FOR ALICE")
        // The field is labelled "At (unix)", yet an ISO string typed here is sent as `at`
        // unchanged.
        compose.onNodeWithText("At (unix)").performScrollTo().performTextReplacement("2026-12-16T09:00:00Z")
        click("Load Inventory")
        compose.settle { params("/s/alpha/api/sleuth/inventory")["at"] == "2026-12-16T09:00:00Z" }
        assertEquals("Steam_1", params("/s/alpha/api/sleuth/inventory")["pid"])
        waitFor("gunPistol")
        waitFor("ammo9mm")
    }

    @Test fun searchesAnItemAndInspectsTheHolder() {
        backend.server.answer("GET /s/alpha/api/sleuth/item-search",
            """{"results":[{"platformId":"Steam_2","name":"Bob","count":3,"lastSeen":"2026-12-16T08:00:00Z","slot":"bag"}]}""")
        tab("ITEM SEARCH")
        // An empty item name must be rejected on the device with a message and no request.
        click("Search")
        waitFor("Item name required")
        assertNull(backend.server.lastRequest("GET", "/s/alpha/api/sleuth/item-search"))
        compose.onNodeWithText("SEARCH ITEM NAME").performTextInput("gunPistol")
        // Picking Historical sets the `scope` query value to "historical".
        click("Historical")
        click("Search")
        waitFor("RESULTS (1)")
        // Exact map equality also proves that no other query parameters are sent.
        assertEquals(mapOf("item" to "gunPistol", "scope" to "historical"), params("/s/alpha/api/sleuth/item-search"))
        click("Profile")
        assertEquals(listOf("Steam_2"), opened)
        // Inspect switches to the inventory section for the holder. It uses the result's
        // `lastSeen` as the snapshot time.
        click("Inspect")
        waitFor("INVENTORY SNAPSHOT FOR BOB")
        // The inventory request is made after the section switch, so the test waits for it before
        // reading its query.
        compose.settle { backend.server.lastRequest("GET", "/s/alpha/api/sleuth/inventory") != null }
        assertEquals(mapOf("pid" to "Steam_2", "at" to "2026-12-16T08:00:00Z"), params("/s/alpha/api/sleuth/inventory"))
        waitFor("gunPistol")
        assertTrue(vm.uiState.value.selectedSection == SleuthSection.INVENTORY)
    }
}
