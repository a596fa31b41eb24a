/*
 * Drives the blueprint market screen under Robolectric against a fake backend whose routes get
 * canned JSON replies before the view model is built. Each test goes through open, or through
 * openAuthorTab, which calls open and then switches tabs. It then clicks through the Compose tree
 * and checks both the text on screen and the requests the fake server recorded: paths, queries,
 * headers and JSON bodies. Routes must be answered before setContent so the first loads find them.
 * Answering a route again mid-test changes its later replies, which is how polling progress is
 * simulated.
 */
package com.valtaro.android.ui.screens.blueprints

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.valtaro.android.TestBackend
import com.valtaro.android.settle
import java.time.Duration
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlueprintMarketScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Grants submit and publish rights with a single available version, 3.0.1. That version is
     * what later shows up as gameVersion in the catalog, candidates, prepare and draft requests.
     */
    private val access = """{"authenticated":true,"canSubmit":true,"canPublish":true,"versions":[{"version":"3.0.1","available":true}]}"""
    /**
     * One draft with id b1, "My Recipe". The author-tab tests target it through the
     * /api/modsets/b1/... submit, validation and publish routes.
     */
    private val mine = """{"items":[{"id":"b1","slug":"b1","name":"My Recipe","state":"draft"}],"quota":{}}"""
    /**
     * Written only by the onTargetSelected callback, so it stays null until the Server button
     * fires.
     */
    private var target: Pair<String, String>? = null

    /**
     * One published row. Its slug alpha-pack is the path of the detail request, while its id m1 is
     * the segment in the install path.
     */
    private val list = """[{"id":"m1","slug":"alpha-pack","name":"Alpha Pack","summary":"Night build","modCount":2,"isVerified":true}]"""

    /**
     * listStatus lets a test make the market list fail while the other five routes still answer
     * normally. The view model is built through its _Factory with backend.api instead of being
     * injected.
     */
    private fun open(accessJson: String = access, listJson: String = list, listStatus: Int = 200) {
        backend.server.answer("GET /api/modsets/submission-access", accessJson)
        backend.server.answer("GET /api/modsets", listJson, listStatus)
        backend.server.answer("GET /api/modsets/mine", mine)
        // This candidate is rendered as "Ready Mod 1.0" in the draft picker, and its canonicalId
        // c2 is what the draft body must carry.
        backend.server.answer("GET /api/modsets/candidates", """[{"canonicalId":"c2","displayName":"Ready Mod","version":"1.0"}]""")
        backend.server.answer("GET /api/modsets/review-queue", "[]")
        // c1 has no readyToPin flag and is the item the Prep test prepares; c2 is readyToPin and
        // is the one ADD selects. The reply has a single page, so no paging requests follow.
        backend.server.answer("GET /api/modsets/catalog", """{"items":[{"id":"c1","displayName":"Zombie Pack","compatibilityEvidence":"declared"},{"id":"c2","displayName":"Ready Mod","readyToPin":true}],"page":1,"totalPages":1}""")
        val vm = BlueprintMarketViewModel_Factory.newInstance(backend.api)
        compose.setContent {
            BlueprintMarketScreen(tenantSlug = "t1", serverSlug = "alpha", onNavigateBack = {}, onTargetSelected = { t, s -> target = t to s }, viewModel = vm)
        }
    }

    /**
     * Returns a Boolean instead of asserting, so it can serve as a settle condition and also
     * inside assertEquals(false, ...). The substring match lets "42s" or "booting" be found inside
     * longer labels.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Matches the exact, case-sensitive text plus a click action and takes the first hit. This is
     * what keeps a row button such as "SUBMIT" apart from a dialog confirm labelled "Submit".
     */
    private fun button(text: String): SemanticsNodeInteraction = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst()
    /**
     * Moves the main looper's clock forward by ms so delayed polling work runs. Tests call it
     * inside a settle condition, so the clock advances again each time that condition is
     * evaluated.
     */
    private fun advance(ms: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); compose.waitForIdle() }

    /**
     * Waits for the market list before clicking, because the tab is clicked only after the first
     * load. Author tests then rely on both the mine request having been made and the "Ready Mod"
     * candidate being on screen.
     */
    private fun openAuthorTab() {
        open()
        compose.settle { shows("Alpha Pack") }
        compose.onNodeWithText("My Submissions").performClick()
        compose.settle { backend.server.lastRequest("GET", "/api/modsets/mine") != null && shows("Ready Mod") }
    }

    private fun scrollTo(text: String) {
        // Nodes with a set-text action are excluded, so a text field is never picked as the
        // scrolling container.
        compose.onAllNodes(hasScrollAction() and !hasSetTextAction()).onFirst().performScrollToNode(hasText(text))
    }

    @Test
    fun listsPublishedBlueprintsAfterTheAccessCheck() {
        open()
        compose.settle { shows("Alpha Pack") && shows("Night build") }
        // The access check is made once per open. The publish test expects a second call after
        // publishing.
        assertEquals(1, backend.server.requestsTo("GET", "/api/modsets/submission-access").size)
    }

    @Test
    fun opensTheDetailOfARow() {
        backend.server.answer("GET /api/modsets/{id}", """{"id":"m1","slug":"alpha-pack","name":"Alpha Pack","entries":[{"displayName":"Zed Lights","version":"2.1","side":"server","sha256":"abcdef0123456789"}]}""")
        open()
        compose.settle { shows("Alpha Pack") }
        compose.onNodeWithText("Night build").performClick()
        compose.settle { shows("PINNED MODS") && shows("Zed Lights") }
        // The detail is requested by slug (alpha-pack), not by id (m1). The fake server serves it
        // through the {id} template route.
        assertEquals("/api/modsets/alpha-pack", backend.server.lastRequest("GET", "/api/modsets/alpha-pack")!!.path)
    }

    @Test
    fun installsTheBlueprintOnTheServer() {
        backend.server.answer("GET /api/modsets/{id}", """{"id":"m1","slug":"alpha-pack","name":"Alpha Pack"}""")
        backend.server.answer("POST /api/my/tenants/t1/servers/alpha/blueprints/m1/install", """{"accepted":true,"operation":{"operationId":"op9","state":"queued"}}""")
        open()
        compose.settle { shows("Alpha Pack") }
        compose.onNodeWithText("Night build").performClick()
        compose.settle { shows("INSTALL BLUEPRINT") }
        compose.onNodeWithText("INSTALL BLUEPRINT").performClick()
        compose.settle { shows("using the exact saved zip") }
        // Once the install dialog is open there are several clickable "Sync" nodes; the second in
        // tree order is the one that sends the install.
        compose.onAllNodes(hasText("Sync") and hasClickAction())[1].performClick()
        compose.settle { shows("Install queued: op9") }
        val call = backend.server.lastRequest("POST", "/api/my/tenants/t1/servers/alpha/blueprints/m1/install")!!
        // The Idempotency-Key header must equal the requestId inside the JSON body.
        assertEquals(call.header("Idempotency-Key"), call.json().jsonObject["requestId"]!!.jsonPrimitive.content)
    }

    @Test
    fun browsesTheModCatalogAndPicksAReadyMod() {
        open()
        compose.settle { shows("Alpha Pack") }
        compose.onNodeWithText("NFSW Catalog").performClick()
        compose.settle { shows("Zombie Pack") && shows("Ready to pin") }
        // The catalog query takes the first access version and asks for page 1 with 12 items.
        assertEquals("gameVersion=3.0.1&page=1&pageSize=12", backend.server.lastRequest("GET", "/api/modsets/catalog")!!.query)
        // The leading space is part of the node's exact text, so " ADD" must be matched as
        // written.
        compose.onNodeWithText(" ADD").performClick()
        compose.settle { shows("1 ready mod selected for a draft") && shows(" SELECTED") }
    }

    @Test
    fun preparesAModAndPollsItsJob() {
        backend.server.answer("POST /api/modsets/catalog/c1/prepare", """{"alreadyPrepared":false,"preparation":{"id":"j1","state":"queued","stage":"queued"}}""")
        backend.server.answer("GET /api/modsets/preparation-jobs/j1", """{"id":"j1","state":"running","stage":"scanning"}""")
        open()
        compose.settle { shows("Alpha Pack") }
        compose.onNodeWithText("NFSW Catalog").performClick()
        compose.settle { shows("Zombie Pack") }
        compose.onNodeWithText("Prep").performClick()
        compose.settle { backend.server.lastRequest("POST", "/api/modsets/catalog/c1/prepare") != null }
        // Preparing sends only gameVersion as the query; the catalog item is identified by the
        // path segment c1.
        assertEquals("gameVersion=3.0.1", backend.server.lastRequest("POST", "/api/modsets/catalog/c1/prepare")!!.query)
        // Each evaluation adds 500 ms so the poll of job j1 runs; this first reply reports stage
        // scanning.
        compose.settle { advance(500); shows("Zombie Pack: scanning") }
        // Swapping the reply to succeeded makes the next poll finish the job, and the screen then
        // reports the mod as ready.
        backend.server.answer("GET /api/modsets/preparation-jobs/j1", """{"id":"j1","state":"succeeded","stage":"vaulted"}""")
        compose.settle { advance(500); shows("Zombie Pack is ready") }
    }

    @Test
    fun loadsTheAuthorLists() {
        openAuthorTab()
        scrollTo("My Recipe")
        compose.settle { shows("MY BLUEPRINTS · 1") && shows("My Recipe") }
        // Candidates are requested for the access version with a limit of 50.
        assertEquals("gameVersion=3.0.1&limit=50", backend.server.lastRequest("GET", "/api/modsets/candidates")!!.query)
        assertEquals(1, backend.server.requestsTo("GET", "/api/modsets/review-queue").size)
    }

    @Test
    fun createsADraftFromReadyPins() {
        backend.server.answer("POST /api/modsets", """{"id":"b2","name":"Night Pack","state":"draft"}""")
        openAuthorTab()
        // Before any pin is chosen or a name is typed, the create button must be disabled.
        button("CREATE DRAFT").assertIsNotEnabled()
        compose.onNodeWithText("Ready Mod 1.0").performClick()
        scrollTo("Draft name")
        compose.onNode(hasSetTextAction() and hasText("Draft name")).performTextInput("Night Pack")
        scrollTo("CREATE DRAFT")
        button("CREATE DRAFT").performClick()
        // A second step labelled Analyze follows CREATE DRAFT before the created message is
        // expected.
        button("Analyze").performClick()
        compose.settle { shows("Draft Night Pack created") }
        val body = backend.server.lastRequest("POST", "/api/modsets")!!.json().jsonObject
        assertEquals("Night Pack", body["name"]!!.jsonPrimitive.content)
        // canonicalIds must hold exactly one entry, the picked candidate c2.
        assertEquals("c2", body["canonicalIds"]!!.jsonArray.single().jsonPrimitive.content)
        assertEquals("3.0.1", body["gameVersion"]!!.jsonPrimitive.content)
    }

    @Test
    fun submitsABlueprintForReview() {
        backend.server.answer("POST /api/modsets/b1/submit", """{"id":"b1","name":"My Recipe","state":"queued"}""")
        openAuthorTab()
        scrollTo("SUBMIT")
        button("SUBMIT").performClick()
        // The uppercase row button opens a confirmation and the mixed-case Submit confirms it; the
        // exact-case matching in button keeps the two apart.
        button("Submit").performClick()
        compose.settle { shows("My Recipe submitted for isolated boot validation") }
        // The submit call carries the X-ValtaRo-Action header with the value submit-modset.
        assertEquals("submit-modset", backend.server.lastRequest("POST", "/api/modsets/b1/submit")!!.header("X-ValtaRo-Action"))
    }

    @Test
    fun pollsValidationEvidenceUntilApproved() {
        backend.server.answer("GET /api/modsets/b1/validation", """{"state":"testing","job":{"state":"running","stage":"booting"}}""")
        openAuthorTab()
        scrollTo("VALIDATE")
        button("VALIDATE").performClick()
        compose.settle { shows("Validation · My Recipe") && shows("booting") }
        // The second reply is approved and carries evidence, so the next poll should render the
        // outcome and 42 durationSeconds as "42s".
        backend.server.answer("GET /api/modsets/b1/validation", """{"state":"approved","job":{"state":"succeeded","stage":"done"},"evidence":{"outcome":"healthy","durationSeconds":42}}""")
        compose.settle { advance(500); shows("healthy") && shows("42s") }
        button("Publish").performClick()
        // Publishing from the validation view leads to a confirmation whose title names the
        // blueprint.
        compose.settle { shows("Validate \"My Recipe\" for Publish") }
    }

    @Test
    fun publishesABlueprint() {
        backend.server.answer("POST /api/modsets/b1/publish", """{"id":"b1","name":"My Recipe","state":"published"}""")
        openAuthorTab()
        scrollTo("PUBLISH")
        button("PUBLISH").performClick()
        // The publish confirmation's button is labelled Validate, not Publish.
        button("Validate").performClick()
        compose.settle { shows("My Recipe published to the verified market") }
        // After publishing, submission-access is fetched a second time, making two calls in total.
        compose.settle { backend.server.requestsTo("GET", "/api/modsets/submission-access").size == 2 }
    }

    @Test
    fun serverButtonOpensTheInstalls() {
        open()
        compose.onNodeWithText("Server").performClick()
        // The Server button reports the tenant and server slugs passed to the screen.
        assertEquals("t1" to "alpha", target)
    }

    @Test
    fun aFailedMarketLoadShowsTheServerError() {
        // The list fails with 503 and an error body, while the access check still succeeds.
        open(listJson = """{"error":"market offline"}""", listStatus = 503)
        compose.settle { shows("SIGNAL LOST") && shows("market offline") }
        // A list failure uses the SIGNAL LOST state, not the "Blueprint error" banner seen when a
        // submission is refused.
        assertEquals(false, shows("Blueprint error"))
    }

    @Test
    fun withoutAuthoringAccessTheCatalogIsNotFetched() {
        // canSubmit is false and no versions are listed, so there is no gameVersion to ask the
        // catalog for.
        open("""{"authenticated":true,"canSubmit":false,"reason":"Owner access required","versions":[]}""")
        compose.settle { shows("Alpha Pack") }
        compose.onNodeWithText("NFSW Catalog").performClick()
        compose.settle { shows("PREPARATION UNAVAILABLE") && shows("Owner access required") }
        // The catalog route is never requested at all.
        assertNull(backend.server.lastRequest("GET", "/api/modsets/catalog"))
    }

    @Test
    fun aRefusedSubmissionShowsTheError() {
        // The refusal uses 429 with an error body; its message must reach the "Blueprint error"
        // banner.
        backend.server.answer("POST /api/modsets/b1/submit", """{"error":"Daily submission quota reached"}""", status = 429)
        openAuthorTab()
        scrollTo("SUBMIT")
        button("SUBMIT").performClick()
        button("Submit").performClick()
        compose.settle { shows("Blueprint error") && shows("Daily submission quota reached") }
    }
}
