/*
 * Robolectric Compose tests for the map screen, each run against the HTTP server held by the
 * TestBackend rule, with canned answers registered before the view model is built so its first
 * fetch finds them. The first test waits for map metadata to reach the view model's state, then
 * goes through the layers menu and a confirm step, and checks that the uncover POST is sent and
 * its message shown. The second checks that the tile range in the info answer leads to a tile
 * request and to a decoded image in Coil's memory cache.
 */
package com.valtaro.android.ui.screens.map

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import coil3.SingletonImageLoader
import com.valtaro.android.TestBackend
import com.valtaro.android.network.SteamAvatarResolver
import com.valtaro.android.settle
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    @Test fun loadsMapAndUncoversAfterConfirm() {
        backend.server.answer("GET /s/alpha/api/map/meta", """{"worldName":"Navezgane","widthPx":512,"heightPx":512,"worldMinX":-256,"worldMinZ":-256,"worldMaxX":256,"worldMaxZ":256}""")
        backend.server.answer("POST /s/alpha/api/map/uncover", """{"ok":true,"started":true,"message":"Uncover started"}""")
        val vm = MapViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        compose.setContent { MapScreen(tenantSlug = "t", serverSlug = "alpha", onBack = {}, viewModel = vm) }
        // Settle polls the view model's state rather than UI text, so the world-name assertion
        // runs only after meta is non-null.
        compose.settle { vm.uiState.value.meta != null }
        compose.onNodeWithText("Navezgane").assertExists()
        compose.onNodeWithContentDescription("Layers").performClick()
        compose.onNodeWithText("Uncover whole map").performClick()
        // This click is the confirm button. The two clicks before it only open menus, so the
        // settle below is the first point at which an uncover POST can exist.
        compose.onNodeWithText("Uncover").performClick()
        compose.settle { backend.server.lastRequest("POST", "/s/alpha/api/map/uncover") != null }
        compose.settle { vm.uiState.value.actionMessage == "Uncover started" }
        compose.onNodeWithText("Uncover started").assertExists()
    }

    @Test fun drawsTilesFetchedFromThePanel() {
        backend.server.answer("GET /s/alpha/api/map/meta", """{"worldName":"Navezgane","widthPx":512,"heightPx":512,"worldMinX":-256,"worldMinZ":-256,"worldMaxX":256,"worldMaxZ":256}""")
        // The single zoom level spans tiles -2 to 1 on both axes, which includes tile 0,0, the
        // tile the assertions below look for.
        backend.server.answer("GET /s/alpha/api/map/info", """{"available":true,"blockSize":128,"tileWidth":16,"maxZoom":0,"zooms":[{"z":0,"minX":-2,"minY":-2,"maxX":1,"maxY":1}]}""")
        backend.server.loadSeedJson("""{"GET /s/alpha/api/map/tile": {"file": "stubs/placeholder.png"}}""")
        val vm = MapViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        compose.setContent { MapScreen(tenantSlug = "t", serverSlug = "alpha", onBack = {}, viewModel = vm) }
        // The tile came from the stand-in and decoded (coil keeps it under its URL).
        compose.settle { SingletonImageLoader.get(ApplicationProvider.getApplicationContext()).memoryCache!!.keys.any { it.key == "${backend.server.url}s/alpha/api/map/tile?z=0&x=0&y=0" } }
        // This checks the request itself as well as the cache entry. The query string must match
        // exactly, parameter order included.
        assertTrue(backend.server.requestsTo("GET", "/s/alpha/api/map/tile").any { it.query == "z=0&x=0&y=0" })
    }
}
