package com.valtaro.android

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import com.valtaro.android.stubs.BackendStandIn
import com.valtaro.android.ui.navigation.NavGraphPaddingContent
import com.valtaro.android.ui.navigation.Content
import com.valtaro.android.ui.theme.ValtaRoTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (not a test; surefire runs it only when named):
 *   mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Droute=servers/alpha/console]
 * Does the host's part and no more: starts the backend stand-in with stubs/seed.json, runs
 * MainActivity under Robolectric as the manifest declares it, hands it the sign-in deep link as the
 * sign-in page would, then opens the route asked for. Each screen it shows is left under
 * target/start/ as a PNG screenshot and the text of its semantics tree.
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
        System.setProperty("valtaro.api.baseUrl", backend.url)
        val signIn = Intent(Intent.ACTION_VIEW, Uri.parse("valtaro://auth?token=start-session"))
            .setClassName("com.valtaro.android", "com.valtaro.android.MainActivity")
        val scenario = ActivityScenario.launch<MainActivity>(signIn)
        show(scenario, "hub")
        val route = System.getProperty("route")?.takeIf { it.isNotBlank() && it != "hub" } ?: return backend.shutdown()
        // The NavHost of NavGraph, with a controller the launcher can point at the route asked for.
        var navController: NavHostController? = null
        scenario.onActivity { activity ->
            activity.setContent {
                ValtaRoTheme {
                    val nav = rememberNavController().also { navController = it }
                    val token = remember { mutableStateOf<String?>("start-session") }
                    NavGraphPaddingContent(nav, token, activity, "").Content(PaddingValues())
                }
            }
        }
        compose.waitUntil(10_000) { navController?.currentDestination?.route == "hub" }
        scenario.onActivity { navController!!.navigate(route) }
        show(scenario, route.replace(Regex("[^A-Za-z0-9]+"), "_"))
        backend.shutdown()
    }

    private fun show(scenario: ActivityScenario<MainActivity>, name: String) {
        repeat(30) { compose.waitForIdle(); Thread.sleep(100) }
        File(out, "$name.txt").writeText(compose.onRoot(useUnmergedTree = true).printToString(maxDepth = 100))
        scenario.onActivity { activity ->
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
