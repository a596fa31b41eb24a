/*
 * Robolectric Compose tests for the mods screen, covering installed mods, the marketplace, queued
 * operations and manual ZIP uploads, all against the TestBackend server. The open helper registers
 * the installed, market and operation answers and builds the view model with the application
 * context. It then composes the screen under a custom ActivityResultRegistryOwner, so launching
 * the document picker returns the Uri in picked without starting an activity. The ZipPicks
 * provider, together with a Robolectric input-stream supplier, lets the screen read a name, a size
 * and bytes for that Uri. Tests wait with settle on visible text, then check request paths and
 * JSON bodies.
 */
package com.valtaro.android.ui.screens.mods

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import java.time.Duration
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The document picker's answer: one ZIP with a name and a size. */
class ZipPicks : ContentProvider() {
    override fun onCreate() = true
    /**
     * Each query returns the same single row, whatever the uri or projection. The row gives the
     * name pack.zip and a size of 6, which matches the six bytes registered for the stream in the
     * upload test.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>("pack.zip", 6L)) }
    override fun getType(uri: Uri): String? = null
    /**
     * The write operations report that nothing was inserted, deleted or updated.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ModsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val base = "/api/my/tenants/t1/servers/alpha"
    private val marketMod = """{"id":"m1","displayName":"Market Mod","provider":"nexus","side":"Server","installable":true}"""
    /**
     * A test sets picked before triggering the picker, because the registry reads it at launch
     * time. Tests that never set it would pass a null Uri back.
     */
    private var picked: Uri? = null

    private fun open(
        market: String = """{"items":[$marketMod],"page":1}""",
        operations: String = "[]",
        installed: String = """{"folder":"ModA","displayName":"Mod A","version":"1.0","manifestSha256":"abc","canRemove":true}""",
    ) {
        backend.server.answer("GET $base/mods/installed", """{"mods":[$installed]}""")
        backend.server.answer("GET $base/mods/market", market)
        backend.server.answer("GET $base/blueprint-installs", operations)
        val vm = ModsViewModel_Factory.newInstance(backend.api, ApplicationProvider.getApplicationContext())
        // The system picker answers with [picked] at once.
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                // dispatchResult hands picked to the launcher's callback registered under this
                // requestCode, in place of a real activity result.
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    dispatchResult(requestCode, picked)
                }
            }
        }
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                ModsScreen(tenantSlug = "t1", serverSlug = "alpha", onBack = {}, viewModel = vm)
            }
        }
    }

    /**
     * This is a one-off check with no waiting, so tests wrap it in settle.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun body(path: String) = backend.server.lastRequest("POST", "$base/$path")!!.json().jsonObject

    @Test
    fun removesAnInstalledModAfterConfirming() {
        backend.server.answer("POST $base/mods/remove", """{"accepted":true,"operation":{"operationId":"op1","state":"queued"}}""")
        open()
        compose.settle { shows("Mod A") }
        // REMOVE only opens the confirm dialog. REMOVE MOD confirms it and sends the POST.
        compose.onNodeWithText("REMOVE").performClick()
        compose.onNodeWithText("REMOVE MOD").performClick()
        compose.settle { backend.server.lastRequest("POST", "$base/mods/remove") != null && shows("Protected removal queued") }
        // The remove target names the mod by the folder field from the installed answer.
        assertEquals("ModA", body("mods/remove")["target"]!!.jsonObject["folder"]!!.jsonPrimitive.content)
    }

    @Test
    fun searchesAndFiltersTheMarket() {
        open()
        compose.settle { shows("Mod A") }
        compose.onNodeWithText("MARKETPLACE").performClick()
        compose.settle { shows("Market Mod") }
        // This local helper reads the latest market request each time it is called, so every
        // settle sees requests made after the last click.
        fun lastQuery() = backend.server.lastRequest("GET", "$base/mods/market")!!.query.orEmpty()
        compose.onNodeWithText("Search mods").performTextInput("zombie")
        compose.onNodeWithText("SEARCH").performClick()
        compose.settle { "q=zombie" in lastQuery() }
        compose.onNodeWithText("nexus").performClick()
        compose.settle { "provider=nexus" in lastQuery() }
        compose.onNodeWithText("Server").performClick()
        compose.settle { "side=Server" in lastQuery() }
        // The final query still carries the search text and provider chosen earlier, and page 1,
        // so each filter keeps the ones set before it.
        assert("q=zombie" in lastQuery() && "provider=nexus" in lastQuery() && "page=1" in lastQuery())
    }

    @Test
    fun showsDetailPreparesAndInstallsFromTheMarketThenUpdatesAnInstalledMod() {
        // Raw Mod is listed first, so its DETAILS button is index 0. The installed mod can update
        // and matches catalog id m1, whose install endpoint the update also uses.
        open(
            market = """{"items":[{"id":"m2","displayName":"Raw Mod"},$marketMod]}""",
            installed = """{"folder":"ModA","displayName":"Mod A","manifestSha256":"abc","canUpdate":true,"catalogMatch":{"id":"m1"}}""",
        )
        backend.server.answer("GET $base/mods/market/m2", """{"id":"m2","displayName":"Raw Mod","sources":[{"provider":"nexus"},{"provider":"modio"}]}""")
        backend.server.answer("POST $base/mods/market/m2/prepare", """{"preparation":{"id":"j1","state":"queued"}}""")
        backend.server.answer("POST $base/mods/m1/install", """{"accepted":true,"operation":{"operationId":"op2","modsetName":"Market Mod","state":"queued"}}""")
        compose.settle { shows("Mod A") }
        compose.onNodeWithText("MARKETPLACE").performClick()
        compose.settle { shows("Raw Mod") }
        compose.onAllNodesWithText("DETAILS")[0].performClick()
        compose.settle { shows("Raw Mod: 2 sources") }
        compose.onNodeWithText("PREPARE").performClick()
        compose.settle { shows("Raw Mod entered protected preparation") }
        assertNotNull(backend.server.lastRequest("POST", "$base/mods/market/m2/prepare"))
        // The second card sits at the test screen's lower edge: click it by its action.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("INSTALL"))
        compose.onNodeWithText("INSTALL").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("INSTALL SAFELY").performClick()
        compose.settle { shows("Protected install queued") && shows("Market Mod: queued") }
        // A fresh install may omit target or send it as null. The elvis operator maps a missing
        // key to JsonNull, so both pass.
        assertEquals(JsonNull, body("mods/m1/install")["target"] ?: JsonNull)

        compose.onNodeWithText("INSTALLED (1)").performClick()
        compose.onNodeWithText("UPDATE").performClick()
        compose.onNodeWithText("UPDATE SAFELY").performClick()
        compose.settle { shows("Protected update queued") }
        // body reads the latest POST to the same install path, so this is the update request. It
        // must name the installed folder as its target.
        assertEquals("ModA", body("mods/m1/install")["target"]!!.jsonObject["folder"]!!.jsonPrimitive.content)
    }

    @Test
    fun followsTheActiveOperationAndCancelsIt() {
        open(operations = """[{"operationId":"op1","modsetName":"Pack","state":"installing","stage":"copying"}]""")
        // The state and stage of the listed operation are expected to be shown joined after its
        // name.
        compose.settle { shows("Pack: installing copying") }
        backend.server.answer("GET $base/blueprint-installs/op1", """{"operationId":"op1","modsetName":"Pack","state":"installing","stage":"verifying"}""")
        // This advances the main looper's clock by three seconds so the polling of the single
        // operation can fire. The test relies on the poll interval being no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        compose.settle { shows("Pack: installing verifying") }
        backend.server.answer("POST $base/blueprint-installs/op1/cancel", """{"cancelled":true,"operation":{"operationId":"op1","state":"cancelled"}}""")
        compose.onNodeWithText("CANCEL").performClick()
        // The test requires both the cancelled message and the removal of the in-progress line.
        compose.settle { shows("Change cancelled safely") && !shows("Pack: installing") }
    }

    @Test
    fun uploadsAZipToTheOwnerCacheAndInstallsIt() {
        // The Uri authority matches the authority under which ZipPicks is registered on the next
        // line.
        picked = Uri.parse("content://zips/pack.zip")
        Robolectric.setupContentProvider(ZipPicks::class.java, "zips")
        // Robolectric's shadow content resolver serves these six bytes when the screen opens the
        // picked Uri.
        shadowOf(ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver)
            .registerInputStreamSupplier(picked) { "PK-zip".byteInputStream() }
        // The hash needs only the 64-character length of a SHA-256 hex digest. The test only
        // checks that it is passed unchanged from the upload answer to the install body.
        val sha = "a".repeat(64)
        // The ticket's url points back at the test server, so the upload itself is recorded and
        // can be asserted.
        backend.server.answer("POST $base/mods/manual-ticket", """{"fileName":"pack.zip","sizeBytes":6,"url":"${backend.server.url}owner-cache/upload"}""")
        backend.server.answer("POST /owner-cache/upload", """{"fileName":"pack.zip","sizeBytes":6,"sha256":"$sha"}""")
        backend.server.answer("POST $base/mods/manual-install", """{"accepted":true,"operation":{"operationId":"op3","state":"queued"}}""")
        open()
        compose.settle { shows("Mod A") }
        compose.onNodeWithText("MARKETPLACE").performClick()
        compose.onNodeWithText("UPLOAD ZIP").performClick()
        compose.settle { shows("Manual ZIP accepted") }
        // sizeBytes 6 comes from the provider row. Comparing by content accepts the value whether
        // it was sent as a number or as a string.
        assertEquals("6", body("mods/manual-ticket")["sizeBytes"]!!.jsonPrimitive.content)
        // The upload body must equal the streamed bytes exactly.
        assertEquals("PK-zip", backend.server.lastRequest("POST", "/owner-cache/upload")!!.body)
        assertEquals(sha, body("mods/manual-install")["sha256"]!!.jsonPrimitive.content)
    }
}
