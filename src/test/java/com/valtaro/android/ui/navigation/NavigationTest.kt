package com.valtaro.android.ui.navigation

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import com.valtaro.android.MainActivity
import com.valtaro.android.TestValtaRoApp
import com.valtaro.android.navController
import com.valtaro.android.settle
import com.valtaro.android.stubs.BackendStandIn
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ComponentController
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = TestValtaRoApp::class)
class NavigationTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var backend: BackendStandIn

    @Before
    fun start() {
        backend = BackendStandIn(File("stubs/seed.json")).start()
        System.setProperty("valtaro.api.baseUrl", backend.url)
    }

    /**
     * Every controller that launch builds is recorded here, so stop can pause, stop and destroy
     * each one even after a failed test.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        backend.shutdown()
        System.clearProperty("valtaro.api.baseUrl")
    }

    /** Starts MainActivity as the launcher does; a token comes back later, as the sign-in page hands it. */
    private fun launch(token: String? = null): ActivityController<MainActivity> {
        // setup() takes the activity through create, start and resume to a visible window, as a
        // launcher start would.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }
        // The deep link is sent only once login is showing, so the token reaches the running
        // activity through newIntent rather than as its launch intent.
        if (token != null) {
            waitFor("Sign in to reach your outposts.")
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("valtaro://auth?token=$token")))
        }
        return controller
    }

    /**
     * Matches any node whose text contains text, ignoring case; an empty result means not shown
     * yet.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(15_000) { shown(text) }

    /**
     * Exact text match, ignoring case; takes the first match because several nodes may carry the
     * same label.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text, ignoreCase = true).onFirst().performClick()

    @Test
    fun withoutSessionSplashGoesToLogin() {
        launch()
        waitFor("Sign in to reach your outposts.")
    }

    @Test
    fun deepLinkTokenIsSavedAndLandsOnTheHub() {
        val activity = launch("fresh-token").get()
        waitFor("Alpha Outpost")
        // The deep-link token is both stored and used: the hub's dashboard request must carry it
        // as a bearer header.
        assertEquals("fresh-token", activity.sessionManager.getToken())
        assertEquals("Bearer fresh-token", backend.lastRequest("GET", "/api/my/dashboard")!!.header("Authorization"))
    }

    @Test
    fun unauthorizedAnswerSignsOutToLogin() {
        val activity = launch("stale-token").get()
        waitFor("Alpha Outpost")
        backend.answer("GET /api/me", """{"error": "expired"}""", status = 401)
        // Through the app's own HTTP client, on the main thread: the test's composition runs the
        // navigation wherever the event arrives, while on a device it always runs on the main thread.
        val app = activity.application as TestValtaRoApp
        // The request bypasses every screen, so only the client's own handling of the 401 can
        // bring back the login screen.
        app.apiHttpClient.newCall(Request.Builder().url(backend.url + "api/me").build()).execute().close()
        waitFor("Sign in to reach your outposts.")
        // The 401 must also clear the stored token, not just change the screen.
        assertEquals(null, activity.sessionManager.getToken())
    }

    @Test
    fun aSignedOutDeepLinkLaunchStaysSignedOutWhenTheActivityIsRecreated() {
        val controller = launch()
        waitFor("Sign in to reach your outposts.")
        // As when the deep link itself started the activity: it stays the intent that a
        // recreated activity gets.
        val deepLink = Intent(Intent.ACTION_VIEW, Uri.parse("valtaro://auth?token=stale-token"))
        // Reflection replaces the controller's stored intent, so recreate() below rebuilds the
        // activity with this deep link as its launch intent.
        ComponentController::class.java.getDeclaredField("intent").apply { isAccessible = true }.set(controller, deepLink)
        controller.newIntent(deepLink)
        waitFor("Alpha Outpost")
        backend.answer("GET /api/me", """{"error": "expired"}""", status = 401)
        val app = controller.get().application as TestValtaRoApp
        app.apiHttpClient.newCall(Request.Builder().url(backend.url + "api/me").build()).execute().close()
        waitFor("Sign in to reach your outposts.")
        // After recreation, the stale token in the launch intent must not be saved again: the
        // token stays null and login is shown.
        controller.recreate()
        compose.waitForIdle()
        assertEquals(null, controller.get().sessionManager.getToken())
        waitFor("Sign in to reach your outposts.")
    }

    @Test
    fun aServerMissingFromTheListTakesNothingFromThePreviousServer() {
        val activity = launch("token").get()
        waitFor("Alpha Outpost")
        // Taken from the activity's ViewModel store, so its ctx can be watched while routes change
        // underneath it.
        val context = ViewModelProvider(activity)[ServerContextViewModel::class.java]
        activity.navController().navigate("servers/alpha/dashboard")
        // Waits until alpha's context has its tenant slug filled in, so the switch below starts
        // from a context that holds alpha's data.
        compose.settle { context.ctx.value.tenantSlug == "northwind" }
        activity.navController().navigate("servers/ghost/dashboard")
        compose.settle { context.ctx.value.serverSlug == "ghost" }
        // ghost is missing from the seeded server list, so the context must be just the slug,
        // reused as the name, with every other field at its default and nothing left over from
        // alpha.
        assertEquals(ServerContext(serverSlug = "ghost", serverName = "ghost"), context.ctx.value)
    }

    @Test
    fun signOutLandsOnLoginAndBackDoesNotReenter() {
        val activity = launch("token").get()
        waitFor("Alpha Outpost")
        compose.onAllNodesWithContentDescription("Account").onFirst().performClick()
        waitFor("Test Survivor")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Sign out"))
        click("Sign out")
        waitFor("Sign in to reach your outposts.")
        compose.waitForIdle()
        // Login must be the current destination, and back from it must finish the activity instead
        // of returning to a signed-in screen.
        assertEquals(Routes.Login.route, activity.navController().currentDestination?.route)
        assertEquals(null, activity.sessionManager.getToken())
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun updateChipOpensTheAgentVersionAndItsSwitchPostsAutoUpdate() {
        // The dashboard marks alpha with updateAvailable, which this test expects to show the
        // UPDATE chip. The agent-version answer reports autoUpdate false, so flipping the switch
        // must post enabled true.
        backend.answer("GET /api/my/dashboard", """{"servers":[{"serverSlug":"alpha","serverName":"Alpha Outpost","tenantSlug":"northwind","updateAvailable":true}]}""")
        backend.answer("GET /s/alpha/api/config", """{"slug":"alpha","name":"Alpha"}""")
        backend.answer("GET /s/alpha/api/agent-version", """{"running":"1.3.0","latest":"1.4.0","updateAvailable":true,"autoUpdate":false}""")
        backend.answer("POST /s/alpha/api/agent-version/auto-update", """{"ok":true}""")
        launch("token")
        waitFor("Alpha Outpost")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("UPDATE"))
        click("UPDATE")
        waitFor("Agent version 1.3.0")
        // The switch is found as the toggleable node next to the Agent auto-update label, not by
        // text of its own.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Agent auto-update"))).performClick()
        compose.settle { backend.lastRequest("POST", "/s/alpha/api/agent-version/auto-update") != null }
        assertEquals("""{"enabled":true}""", backend.lastRequest("POST", "/s/alpha/api/agent-version/auto-update")!!.body)
    }

    @Test
    fun staffSwitchesToThePlayerViewAndBack() {
        val activity = launch("token").get()
        waitFor("Alpha Outpost")
        compose.onAllNodesWithContentDescription("Player view").onFirst().performClick()
        waitFor("Admin view")
        // The chosen view is stored in the session: PLAYER after switching, ADMIN after switching
        // back.
        assertEquals("PLAYER", activity.sessionManager.getAppView())
        click("Admin view")
        waitFor("COMMAND CONSOLE")
        assertEquals("ADMIN", activity.sessionManager.getAppView())
    }

    @Test
    fun bottomBarAndDrawerOpenTheirRoutes() {
        launch("token")
        waitFor("Alpha Outpost")
        click("Alpha Outpost")
        waitFor("Players")
        // The bottom bar's item, not the dashboard's PLAYERS figure.
        compose.onAllNodesWithContentDescription("Players").onFirst().performClick()
        // Waits for the drawer button to appear before clicking it, since it arrives only after
        // the Players navigation settles.
        compose.settle { compose.onAllNodesWithContentDescription("Open drawer").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription("Open drawer").onFirst().performClick()
        waitFor("Chat Log")
        compose.onNodeWithText("Console").performScrollTo().performClick()
        compose.settle { backend.requestsTo("GET", "/s/alpha/api/console").isNotEmpty() }
    }

    @Test
    fun everyRouteOpensItsScreenThroughTheNavHost() {
        val nav = launch("token").get().navController()
        waitFor("Alpha Outpost")
        // Values for path placeholders; any placeholder not listed gets 1, so a pattern such as
        // {serverSlug}/{id} becomes alpha/1.
        val samples = mapOf("serverSlug" to "alpha", "tenantSlug" to "northwind", "categorySlug" to "general", "publicId" to "abc", "platformId" to "p1", "ids" to "p1", "tab" to "0")
        val failed = routeClasses().mapNotNull { route ->
            val path = route.route.replace(Regex("\\{(\\w+)\\}")) { samples[it.groupValues[1]] ?: "1" }
            // Each route's failure is caught and collected, so one broken route does not hide the
            // others. The destination must equal the pattern the route was declared with.
            runCatching {
                nav.navigate(path)
                compose.waitForIdle()
                assertEquals(route.route, nav.currentDestination?.route)
            }.exceptionOrNull()?.let { "$path: $it" }
        }
        // An empty list means every route opened; otherwise the message lists each failing path
        // with its exception.
        assertEquals(emptyList<String>(), failed)
    }

    /** Every route object in Routes but Splash and Login, which move on by themselves. */
    private fun routeClasses(): List<Routes> = Routes::class.java.declaredClasses
        .mapNotNull { runCatching { it.getField("INSTANCE").get(null) as? Routes }.getOrNull() }
        .filter { it != Routes.Splash && it != Routes.Login }.also { assertTrue(it.size > 60) }
}
