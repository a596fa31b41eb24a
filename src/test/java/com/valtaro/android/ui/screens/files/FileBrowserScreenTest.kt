/*
 * Tests the file browser for server "alpha" against stubbed /files endpoints. The @Before loads
 * the roots, opens the "Server" root and waits for the /srv listing, so every test starts inside
 * /srv with Mods, notes.txt and pack.zip shown. System pickers are replaced by an
 * ActivityResultRegistry that answers any launch at once with picked, so upload and download run
 * without an activity. Tests register the reply for the next request and act through clicks,
 * long-press menus and dialogs. They then check the result text and the recorded request's path
 * argument or JSON body.
 */
package com.valtaro.android.ui.screens.files

import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.app.ActivityOptionsCompat
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import com.valtaro.android.TestBackend
import com.valtaro.android.stubs.RecordedCall
import java.net.URLDecoder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileBrowserScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * The /srv listing used after setup: one folder and two files with sizes.
     */
    private val listing = """{"path": "/srv", "entries": [{"name": "Mods", "type": "dir"},
        {"name": "notes.txt", "type": "file", "size": 5}, {"name": "pack.zip", "type": "file", "size": 9}]}"""

    /**
     * Polls the semantics tree for up to five seconds for a node whose text contains the given
     * string.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Registers a POST reply for a file operation; the reply is ok true unless another body is
     * given.
     */
    private fun ok(path: String, body: String = """{"ok": true}""") = backend.server.answer("POST /s/alpha/api/files/$path", body)

    private fun body(path: String) = backend.server.lastRequest("POST", "/s/alpha/api/files/$path")!!.json().jsonObject

    /**
     * Limiting the match to clickable nodes inside a dialog tells a dialog button apart from a
     * list entry, field or title with the same text.
     */
    private fun dialogButton(text: String) = compose.onNode(hasText(text) and hasClickAction() and hasAnyAncestor(isDialog()))

    /**
     * Pulls out the path query parameter: the text after "path=" up to the next '&', URL-decoded,
     * so "path=%2Fsrv%2FMods&x=1" gives "/srv/Mods". A null query is treated as empty.
     */
    private fun RecordedCall.pathArg() = URLDecoder.decode(query.orEmpty().substringAfter("path=").substringBefore('&'), "UTF-8")

    @get:Rule val tmp = TemporaryFolder()
    /**
     * The Uri every picker returns; tests set it before triggering a picker.
     */
    private var picked: Uri? = null

    @Before
    fun open() {
        backend.server.answer("GET /s/alpha/api/files/roots", """{"roots": [{"name": "Server", "path": "/srv"}]}""")
        backend.server.answer("GET /s/alpha/api/files/list", listing)
        val vm = FileBrowserViewModel_Factory.newInstance(backend.api)
        // The system pickers answer with [picked] at once.
        val registry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                // Ignores the contract and input, so open and save pickers both return the same
                // picked value.
                dispatchResult(requestCode, picked)
            }
        }
        val owner = object : ActivityResultRegistryOwner { override val activityResultRegistry = registry }
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                FileBrowserScreen(serverSlug = "alpha", onNavigateBack = {}, viewModel = vm)
            }
        }
        waitFor("Server")
        // The roots load first; opening the Server root requests the /srv listing.
        compose.onNodeWithText("Server").performClick()
        waitFor("notes.txt")
    }

    @Test
    fun browsesRootsFoldersAndTheBreadcrumb() {
        assertEquals("/srv", backend.server.lastRequest("GET", "/s/alpha/api/files/list")!!.pathArg())
        // The list reply is replaced before each click so that the next request gets the new
        // folder's contents.
        backend.server.answer("GET /s/alpha/api/files/list", """{"path": "/srv/Mods", "entries": [{"name": "a.lua"}]}""")
        compose.onNodeWithText("Mods").performClick()
        waitFor("a.lua")
        assertEquals("/srv/Mods", backend.server.lastRequest("GET", "/s/alpha/api/files/list")!!.pathArg())
        backend.server.answer("GET /s/alpha/api/files/list", listing)
        // The Server breadcrumb returns to the root path, so the original listing is stubbed again
        // first.
        compose.onNodeWithText("Server").performClick()
        waitFor("notes.txt")
        compose.onNodeWithContentDescription("Back").performClick()
        // Back from the root's top level returns to the roots list, which is fetched a second
        // time.
        compose.waitUntil(5_000) { backend.server.requestsTo("GET", "/s/alpha/api/files/roots").size == 2 }
    }

    @Test
    fun aBreadcrumbUnderTheSlashRootLoadsItsAbsolutePath() {
        // Only the roots reply changes; pressing Back then lists the "/" root named Disk.
        backend.server.answer("GET /s/alpha/api/files/roots", """{"roots": [{"name": "Disk", "path": "/"}]}""")
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Disk")
        backend.server.answer("GET /s/alpha/api/files/list", """{"path": "/", "entries": [{"name": "srv", "type": "dir"}]}""")
        compose.onNodeWithText("Disk").performClick()
        waitFor("srv")
        backend.server.answer("GET /s/alpha/api/files/list", """{"path": "/srv", "entries": [{"name": "Mods", "type": "dir"}]}""")
        compose.onNodeWithText("srv").performClick()
        waitFor("Mods")
        backend.server.answer("GET /s/alpha/api/files/list", """{"path": "/srv/Mods", "entries": [{"name": "a.lua"}]}""")
        compose.onNodeWithText("Mods").performClick()
        waitFor("a.lua")
        compose.onNodeWithText("srv").performClick()
        // Clicking the srv crumb while in /srv/Mods must request exactly "/srv", joining the "/"
        // root with the segment without a doubled slash.
        compose.waitUntil(5_000) { backend.server.lastRequest("GET", "/s/alpha/api/files/list")!!.pathArg() == "/srv" }
    }

    @Test
    fun viewsEditsAndSavesAFile() {
        backend.server.answer("GET /s/alpha/api/files/read", """{"path": "/srv/notes.txt", "content": "hello", "size": 5}""")
        compose.onNodeWithText("notes.txt").performClick()
        waitFor("hello")
        // The read request carries the file's full path.
        assertEquals("/srv/notes.txt", backend.server.lastRequest("GET", "/s/alpha/api/files/read")!!.pathArg())
        compose.onNodeWithText("Edit").performClick()
        compose.onNodeWithText("hello").performTextReplacement("hello!")
        // The size in the save reply, 6, is what the message reports in bytes.
        ok("save", """{"saved": "/srv/notes.txt", "size": 6}""")
        compose.onNodeWithContentDescription("Save").performClick()
        waitFor("Saved notes.txt (6 bytes)")
        assertEquals("/srv/notes.txt", body("save")["path"]!!.jsonPrimitive.content)
    }

    @Test
    fun createsAFileAndAFolder() {
        ok("save", """{"size": 0}""")
        compose.onNodeWithContentDescription("New File").performClick()
        compose.onNodeWithText("File Name").performTextInput(" todo.md ")
        dialogButton("Create").performClick()
        waitFor("Created todo.md")
        assertEquals("/srv/todo.md", body("save")["path"]!!.jsonPrimitive.content)

        ok("mkdir")
        compose.onNodeWithContentDescription("New Folder").performClick()
        compose.onNodeWithText("Folder Name").performTextInput("Mods")
        // Typing a name that already appears in the current listing shows the warning before any
        // request is sent.
        waitFor("A file or folder with this name already exists")
        compose.onNode(hasText("Mods") and hasSetTextAction()).performTextReplacement("Mods2")
        dialogButton("Create").performClick()
        waitFor("Created folder Mods2")
        // Only the mkdir body's first value, the new folder's full path, is checked.
        assertEquals("/srv/Mods2", body("mkdir").values.first().jsonPrimitive.content)
    }

    @Test
    fun uploadsAPickedFileAndRefusesOneOver10Mb() {
        picked = Uri.fromFile(tmp.newFile("hello.txt").apply { writeText("hi there") })
        backend.server.answer("POST /s/alpha/api/files/upload", """{"uploaded": ["hello.txt"], "count": 1}""")
        compose.onNodeWithContentDescription("Upload").performClick()
        waitFor("Upload File")
        dialogButton("Upload").performClick()
        waitFor("Uploaded hello.txt")
        val call = backend.server.lastRequest("POST", "/s/alpha/api/files/upload")!!
        assertEquals("/srv", call.pathArg())
        // The picked file's bytes appear in the upload request body.
        assertTrue(call.body.contains("hi there"))

        // 10 * 1024 * 1024 + 1 = 10,485,761 bytes, one byte over the limit.
        picked = Uri.fromFile(tmp.newFile("big.bin").apply { writeBytes(ByteArray(10 * 1024 * 1024 + 1)) })
        compose.onNodeWithContentDescription("Upload").performClick()
        // The longer wait allows for handling the larger file. The upload count still being one
        // then shows the oversized file was refused without a request.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Uploads are limited to 10 MB").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, backend.server.requestsTo("POST", "/s/alpha/api/files/upload").size)
    }

    private fun entryAction(name: String, action: String) {
        // A long press opens the entry's action menu, which dialogButton then searches.
        compose.onNodeWithText(name).performTouchInput { longClick() }
        // The menu's lower buttons can fall below the test screen's edge: click them by their action.
        dialogButton(action).performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun renamesMovesExtractsAndDeletesFromTheEntryMenu() {
        ok("rename")
        entryAction("notes.txt", "Rename")
        compose.onNode(hasText("notes.txt") and hasSetTextAction()).performTextReplacement("todo.txt")
        dialogButton("Rename").performClick()
        waitFor("Renamed to todo.txt")
        assertEquals("/srv/notes.txt", body("rename")["oldPath"]!!.jsonPrimitive.content)
        // Rename sends the old full path but only the new bare name.
        assertEquals("todo.txt", body("rename")["newName"]!!.jsonPrimitive.content)

        // The listing stub is unchanged, so notes.txt is still shown after the rename.
        entryAction("notes.txt", "Move")
        compose.onNodeWithText("Destination Path").performTextInput("/srv/Mods/notes.txt")
        dialogButton("Move").performClick()
        waitFor("Renamed to /srv/Mods/notes.txt")
        // Move goes through the same rename endpoint, with the full destination path sent as
        // newName.
        assertEquals("/srv/Mods/notes.txt", body("rename")["newName"]!!.jsonPrimitive.content)

        ok("extract", """{"extracted": "/srv/pack"}""")
        entryAction("pack.zip", "Extract")
        waitFor("Extracted pack.zip")
        // Extract needs no confirmation and sends the archive's full path.
        assertEquals("/srv/pack.zip", body("extract")["path"]!!.jsonPrimitive.content)

        ok("delete")
        entryAction("pack.zip", "Delete")
        // The menu's Delete opens a confirmation dialog whose own Delete button sends the request.
        dialogButton("Delete").performClick()
        waitFor("Deleted pack.zip")
        assertEquals("/srv/pack.zip", body("delete")["path"]!!.jsonPrimitive.content)
    }

    @Test
    fun downloadsAFileIntoThePickedDocument() {
        val saved = java.io.ByteArrayOutputStream()
        picked = Uri.parse("content://saves/notes.txt")
        // The shadow content resolver hands this stream to whatever opens picked for writing, so
        // the downloaded bytes can be read back.
        shadowOf(ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver).registerOutputStream(picked, saved)
        // The reply body is the file content, sent with an attachment header.
        backend.server.answer("GET /s/alpha/api/files/download", "hello",
            headers = mapOf("Content-Disposition" to "attachment; filename=\"notes.txt\""))
        entryAction("notes.txt", "Download")
        waitFor("Download saved")
        assertEquals("/srv/notes.txt", backend.server.lastRequest("GET", "/s/alpha/api/files/download")!!.pathArg())
        assertEquals("hello", saved.toString())
    }

    @Test
    fun aFailedOperationShowsTheAgentError() {
        // A 503 carrying the agent_offline code must be shown as a readable sentence.
        backend.server.answer("POST /s/alpha/api/files/mkdir", """{"error": "agent_offline"}""", 503)
        compose.onNodeWithContentDescription("New Folder").performClick()
        compose.onNodeWithText("Folder Name").performTextInput("logs")
        dialogButton("Create").performClick()
        waitFor("The server agent is offline")
        // The request was really sent, so the message comes from the server's reply.
        assertNotNull(backend.server.lastRequest("POST", "/s/alpha/api/files/mkdir"))
    }
}
