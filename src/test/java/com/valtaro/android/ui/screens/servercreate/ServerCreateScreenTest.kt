/*
 * Checks the create-server flow from start to finish against a scripted fake backend. Creating the
 * server returns its slug and agent key, which the screen shows and copies to the clipboard. The
 * screen then fetches valtaro.json and writes it to a document obtained through the activity
 * result registry, and Open Server reports the new slug. The content resolver shadow backs that
 * document with an in-memory stream, so the written bytes can be compared with the fetched body.
 */
package com.valtaro.android.ui.screens.servercreate

import android.content.ClipboardManager
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.app.ActivityOptionsCompat
import java.io.ByteArrayOutputStream
import com.valtaro.android.settle
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.valtaro.android.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerCreateScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Idles the main looper on each poll so that work the screen posts there runs before the text
     * is checked.
     */
    private fun waitText(text: String) = compose.settle {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun createsAServer_copiesTheKey_savesConfig_andOpensIt() {
        // The create reply's serverSlug "alpha" is what onCreated must receive, and its agentKey
        // is the text the screen must show and copy.
        backend.server.answer("POST /api/my/tenants/north/servers", """{"tenantSlug":"north","serverSlug":"alpha","agentKey":"vk_secret_123"}""")
        backend.server.answer("GET /api/my/tenants/north/servers/alpha/valtaro.json", """{"agentKey":"vk_secret_123"}""")
        var opened: String? = null
        val vm = ServerCreateViewModel_Factory.newInstance(backend.api)
        // The file picker answers at once with a document whose stream the test keeps.
        val doc = Uri.parse("content://docs/valtaro.json")
        val saved = ByteArrayOutputStream()
        // Any write the screen makes to doc through the content resolver lands in saved.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().contentResolver).registerOutputStream(doc, saved)
        // This registry answers every launch at once with doc, whatever the contract or input, so
        // Save valtaro.json never waits on a real picker.
        val picker = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    dispatchResult(requestCode, doc)
                }
            }
        }
        compose.setContent {
            // Supplies the fake registry to the screen, so its launcher registers there instead of
            // with an activity.
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides picker) {
                ServerCreateScreen(tenantSlug = "north", onNavigateBack = {}, onCreated = { opened = it }, viewModel = vm)
            }
        }
        compose.onNode(hasSetTextAction() and hasText("Server name")).performTextInput("Alpha PvE")
        compose.onNodeWithText("Create Server").performClick()
        waitText("vk_secret_123")
        compose.onNodeWithText("Copy key").performClick()
        val clip = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals("vk_secret_123", clip!!.primaryClip!!.getItemAt(0).text.toString())
        waitText("Key copied.")
        compose.onNodeWithText("Save valtaro.json").performClick()
        waitText("valtaro.json saved.")
        // The saved document must hold exactly the body of the valtaro.json GET, byte for byte as
        // text.
        assertEquals("""{"agentKey":"vk_secret_123"}""", saved.toString())
        compose.onNodeWithText("Open Server").performClick()
        // The slug comes from the create reply, not from the typed name "Alpha PvE".
        assertEquals("alpha", opened)
    }
}
