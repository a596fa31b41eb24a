package com.valtaro.android.ui.navigation

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.valtaro.android.MainActivity
import com.valtaro.android.TestValtaRoApp
import com.valtaro.android.settle
import com.valtaro.android.stubs.BackendStandIn
import com.valtaro.android.ui.theme.ValtaRoTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    @After
    fun stop() {
        backend.shutdown()
        System.clearProperty("valtaro.api.baseUrl")
    }

    private fun launch(token: String? = null): ActivityScenario<MainActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        if (token != null) intent.setAction(Intent.ACTION_VIEW).data = Uri.parse("valtaro://auth?token=$token")
        return ActivityScenario.launch(intent)
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.settle { shown(text) }

    private fun click(text: String) = compose.onAllNodesWithText(text, ignoreCase = true).onFirst().performClick()

    @Test
    fun withoutSessionSplashGoesToLogin() {
        launch()
        waitFor("Sign in to reach your outposts.")
    }

    @Test
    fun deepLinkTokenIsSavedAndLandsOnTheHub() {
        val scenario = launch("fresh-token")
        waitFor("Alpha Outpost")
        scenario.onActivity { assertEquals("fresh-token", it.sessionManager.getToken()) }
        assertEquals("Bearer fresh-token", backend.lastRequest("GET", "/api/my/dashboard")!!.header("Authorization"))
    }

    @Test
    fun unauthorizedAnswerSignsOutToLogin() {
        launch("stale-token")
        waitFor("Alpha Outpost")
        backend.answer("GET /api/me", """{"error": "expired"}""", status = 401)
        compose.onAllNodesWithContentDescription("Account").onFirst().performClick()
        waitFor("Sign in to reach your outposts.")
    }

    @Test
    fun bottomBarAndDrawerOpenTheirRoutes() {
        launch("token")
        waitFor("Alpha Outpost")
        click("Alpha Outpost")
        waitFor("Players")
        click("Players")
        compose.settle { compose.onAllNodesWithContentDescription("Open drawer").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription("Open drawer").onFirst().performClick()
        waitFor("Chat Log")
        click("Console")
        compose.settle { backend.requestsTo("GET", "/s/alpha/api/console").isNotEmpty() }
    }

    @Test
    fun everyRouteOpensItsScreenThroughTheNavHost() {
        val scenario = launch("token")
        waitFor("Alpha Outpost")
        var nav: NavHostController? = null
        scenario.onActivity { activity ->
            activity.setContent {
                ValtaRoTheme {
                    val controller = rememberNavController().also { nav = it }
                    val token = remember { mutableStateOf<String?>("token") }
                    NavGraphPaddingContent(controller, token, activity, "northwind").Content(PaddingValues())
                }
            }
        }
        compose.settle { nav?.currentDestination?.route == Routes.Hub.route }
        val samples = mapOf("serverSlug" to "alpha", "tenantSlug" to "northwind", "categorySlug" to "general", "publicId" to "abc", "platformId" to "p1", "ids" to "p1", "tab" to "0")
        for (route in routeClasses()) {
            val path = route.route.replace(Regex("\\{(\\w+)\\}")) { samples[it.groupValues[1]] ?: "1" }
            scenario.onActivity { nav!!.navigate(path) }
            compose.settle { nav!!.currentDestination?.route == route.route }
        }
    }

    /** Every route object in Routes but Splash and Login, which move on by themselves. */
    private fun routeClasses(): List<Routes> = Routes::class.java.declaredClasses
        .mapNotNull { runCatching { it.getField("INSTANCE").get(null) as? Routes }.getOrNull() }
        .filter { it != Routes.Splash && it != Routes.Login }
}
