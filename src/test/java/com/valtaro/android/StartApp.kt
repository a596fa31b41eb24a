package com.valtaro.android

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.valtaro.android.stubs.BackendStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (not a test; surefire runs it only when named):
 *   mvn test-compile surefire:test@default-test -Dtest=StartApp [-Droute=servers/alpha/console] [-Dseed=my-seed.json]
 * Does the host's part and no more: starts the backend stand-in with stubs/seed.json, whose answers
 * a seed file of the user's own (-Dseed) adds to or replaces, runs MainActivity under Robolectric
 * as the manifest declares it, hands it the sign-in deep link as the sign-in page would (a new
 * intent to the running activity), then opens the route asked for. Each
 * screen it shows is left under target/start/ as a PNG screenshot and the text of its semantics tree.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestValtaRoApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    private val out = File("target/start").apply { mkdirs() }

    @Test
    fun start() {
        val backend = BackendStandIn(File("stubs/seed.json")).start()
        System.getProperty("seed")?.takeIf { it.isNotBlank() }?.let { backend.loadSeed(File(it)) }
        System.setProperty("valtaro.api.baseUrl", backend.url)
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Northwind Arcade loading screen").fetchSemanticsNodes().isEmpty() }
        show(app, "login")
        // The sign-in page hands the session token back to the running activity (singleTask).
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("valtaro://auth?token=start-session")))
        show(app, "hub")
        val route = System.getProperty("route")?.takeIf { it.isNotBlank() && it != "hub" } ?: return backend.shutdown()
        // The route asked for, opened in the app's own NavHost.
        app.get().navController().navigate(route)
        show(app, route.replace(Regex("[^A-Za-z0-9]+"), "_"))
        backend.shutdown()
    }

    private fun show(app: ActivityController<MainActivity>, name: String) {
        repeat(30) { compose.waitForIdle(); Thread.sleep(100) }
        File(out, "$name.txt").writeText(compose.onRoot(useUnmergedTree = true).printToString(maxDepth = 100))
        app.get().let { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            PixelCopy.request(activity.window, bitmap, { result ->
                if (result == PixelCopy.SUCCESS) File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }, Handler(Looper.getMainLooper()))
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("start: ${out.path}/$name.txt and .png")
    }
}
