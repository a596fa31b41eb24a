/*
 * Compose UI tests for the tenant backup screen, under Robolectric. The system file pickers are
 * replaced by a custom ActivityResultRegistry supplied through LocalActivityResultRegistryOwner,
 * and the shadow content resolver maps content URIs to in-memory streams. Export downloads the
 * ZIP, asks the picker for a target using the server's filename and writes the bytes there.
 * Restore reads the picked file, uploads it as multipart for a preview and then posts the restore
 * with the chosen options. The tests also cover server errors and cancelled pickers.
 */
package com.valtaro.android.ui.screens.backup

import android.app.Activity
import com.valtaro.android.settle
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import com.valtaro.android.TestBackend
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackupScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    private val base = "/api/my/tenants/acme/backup"
    /**
     * A getter, so each use fetches the shadow of the current application's content resolver.
     */
    private val resolver get() = shadowOf(ApplicationProvider.getApplicationContext<Context>().contentResolver)
    /**
     * Records the input of every picker launch; for export that is the suggested file name.
     */
    private val launched = mutableListOf<Any?>()

    /** Stands in for the system file pickers: every launch returns [picked] at once (null = cancelled). */
    private fun open(picked: () -> Uri?) {
        // onLaunch records the input, asks picked() for a URI and dispatches the result straight
        // away. A null URI becomes RESULT_CANCELED, anything else RESULT_OK with the URI as the
        // intent data.
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    launched += input
                    val uri = picked()
                    dispatchResult(requestCode, if (uri == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, Intent().setData(uri))
                }
            }
        }
        val vm = BackupViewModel_Factory.newInstance(backend.api)
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                BackupScreen(tenantSlug = "acme", onNavigateBack = {}, vm = vm)
            }
        }
    }

    /**
     * Matches the full text by default; pass substring = true for partial matches.
     */
    private fun waitForText(text: String, substring: Boolean = false) =
        compose.settle { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Scrolls the exactly matching node into view before clicking, since the buttons may lie below
     * the visible area.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** The value of form field [name] in a multipart body. */
    private fun part(body: String, name: String) =
        body.substringAfter("name=\"$name\"").substringAfter("\r\n\r\n").substringBefore("\r\n")

    @Test
    fun exportsTheZipToTheChosenFile() {
        val target = ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.parse("content://docs/saved.zip"), target)
        backend.server.answer("GET $base/export", "PK-zip-bytes", headers = mapOf("Content-Disposition" to "attachment; filename=\"acme-2026.zip\""))
        open { Uri.parse("content://docs/saved.zip") }
        click("EXPORT ZIP")
        waitForText("Backup ZIP saved")
        assertEquals(listOf<Any?>("acme-2026.zip"), launched)
        assertEquals("PK-zip-bytes", target.toString())
    }

    @Test
    fun picksPreviewsAndRestoresWithTheChosenOptions() {
        val zip = Uri.parse("content://docs/acme-backup.zip")
        resolver.registerInputStream(zip, "ZIPDATA".byteInputStream())
        backend.server.answer("POST $base/preview", """{"tables":{"player_wallets.json":12},"currentTenantSlug":"acme"}""")
        backend.server.answer("POST $base/restore", """{"ok":true,"counts":{"player_wallets":0,"mail":3}}""")
        open { zip }
        click("CHOOSE BACKUP ZIP")
        waitForText("acme-backup.zip · 7 B")
        click("PREVIEW BACKUP")
        waitForText("player wallets")
        val upload = backend.server.lastRequest("POST", "$base/preview")!!.body
        assertTrue(upload.contains("filename=\"acme-backup.zip\"") && upload.contains("ZIPDATA"))
        // Each click flips a toggle: afterwards wallets must be sent as false and mail as true,
        // while teleportsMode, left alone, stays "merge".
        click("Wallets")
        click("Mail")
        click("RESTORE BACKUP")
        // The confirm button is searched only inside the dialog so it cannot be confused with the
        // screen's own restore buttons.
        compose.onNode(hasText("RESTORE") and hasAnyAncestor(isDialog())).performClick()
        waitForText("Restore completed successfully")
        compose.onNodeWithText("mail: 3").assertExists()
        val body = backend.server.lastRequest("POST", "$base/restore")!!.body
        assertEquals("false", part(body, "restoreWallets"))
        assertEquals("true", part(body, "restoreMail"))
        assertEquals("merge", part(body, "teleportsMode"))
    }

    @Test
    fun failuresAndCancelsAreReported() {
        var picked: Uri? = null
        backend.server.answer("GET $base/export", """{"error":"busy"}""", status = 503)
        open { picked }
        click("EXPORT ZIP")
        // The first export fails on the 503 download, and the test expects its status in the
        // message.
        waitForText("Export failed (503)")
        backend.server.answer("GET $base/export", "PK")
        click("EXPORT ZIP")
        waitForText("Export cancelled")
        val other = Uri.parse("content://docs/other.zip")
        resolver.registerInputStream(other, "nope".byteInputStream())
        picked = other
        // The error text from the 400 body is expected to appear as the preview failure message.
        backend.server.answer("POST $base/preview", """{"error":"Not a ValtaRo backup"}""", status = 400)
        click("CHOOSE BACKUP ZIP")
        waitForText("other.zip · 4 B")
        click("PREVIEW BACKUP")
        waitForText("Not a ValtaRo backup")
    }
}
