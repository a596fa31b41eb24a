/*
 * Compose UI tests for the analytics screen run under Robolectric against a scripted HTTP backend.
 * Each test first registers canned JSON for the analytics paths its tab fetches. Then show() adds
 * the overview answer, builds the view model on the backend API and composes the screen for server
 * "alpha". The helpers wait for text, scroll the panel list to each expected string, switch tabs
 * and read back the query string of the last request. Tests therefore check both the rendered
 * values and the parameters sent. Registering a path again later changes what the next fetch of
 * that path returns, which is how range reloads, paging and retries are driven.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.ui.test.hasScrollToNodeAction
import com.valtaro.android.settle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.valtaro.android.TestBackend
import com.valtaro.android.network.SteamAvatarResolver
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tall screen qualifier gives the panel list room, so fewer panels sit off screen; see() still
 * scrolls for any that do.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class AnalyticsScreenTest {
    @get:Rule val backend = TestBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Records each onViewPlayer callback as a (platformId, name) pair, so a test can check exactly
     * which players were opened and how often.
     */
    private val opened = mutableListOf<Pair<String, String?>>()
    /**
     * Kept as a field so a test can read uiState directly, as the economy test does for
     * daysFilter.
     */
    private lateinit var vm: AnalyticsViewModel

    /**
     * Prefixes the server "alpha" analytics route, so "economy/flow" registers "GET
     * /s/alpha/api/analytics/economy/flow". The status defaults to 200.
     */
    private fun answer(path: String, json: String, status: Int = 200) =
        backend.server.answer("GET /s/alpha/api/analytics/$path", json, status)

    /**
     * The overview answer is registered before composing because the overview is the tab shown
     * first; tests that need other answers register them before calling this.
     */
    private fun show() {
        answer("overview", """{"onlineNow":3,"joinsToday":9,"active7d":14,"new7d":2,"earned7d":5200,"spent7d":4100,"net7d":1100,"faucetIsPartial":true}""")
        vm = AnalyticsViewModel_Factory.newInstance(backend.api, SteamAvatarResolver())
        compose.setContent { AnalyticsScreen(serverSlug = "alpha", onBack = {}, onViewPlayer = { id, name -> opened += id to name }, viewModel = vm) }
    }

    /**
     * Settles until at least one node contains the text as a substring; it does not scroll, so it
     * only finds nodes already composed.
     */
    private fun waitFor(text: String) =
        compose.settle { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Scrolls the panel list to [text] and checks it is shown. */
    private fun see(vararg texts: String) = texts.forEach { text ->
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true))
        // Matching is by substring, so a short expectation such as "14" also passes if it appears
        // inside longer text.
        compose.onNodeWithText(text, substring = true).assertExists()
    }

    /**
     * The label is matched exactly and scrolled into view first, since the tab row may not show
     * every tab at once.
     */
    private fun tab(label: String) = compose.onNodeWithText(label).performScrollTo().performClick()

    /**
     * Returns the raw query string of the latest GET to that route, or null when no such request
     * was made or it had no query.
     */
    private fun query(path: String) = backend.server.lastRequest("GET", "/s/alpha/api/analytics/$path")?.query

    /**
     * Totals are formatted with grouping separators: earned7d 5200 shows as "5,200" and net7d 1100
     * as "1,100". faucetIsPartial true is expected to bring up the "Recorded earnings are a floor"
     * note.
     */
    @Test fun overviewShowsServerActivityAndSevenDayEconomy() {
        show()
        waitFor("SERVER ACTIVITY")
        see("Online now", "Joins today", "14", "ECONOMY · 7 DAYS", "5,200", "1,100", "Recorded earnings are a floor")
    }

    /**
     * Five economy routes are answered; the sinks and suggestions panels are left unanswered so
     * the test can check that their failure does not hide the rest.
     */
    @Test fun economyTabShowsFlowWealthCompareAndLeaderboardsAndRangeReloads() {
        answer("economy/summary", """{"days":30,"moneySupply":{"coin":12500,"gold":40,"walletCount":6}}""")
        answer("economy/flow", """{"days":30,"labels":["2026-12-01"],"earned":[400],"spent":[150]}""")
        answer("economy/wealth", """{"walletCount":6,"totalCoins":12000,"gini":0.42,"holders":[{"platformId":"p1","name":"Ana","balance":9000,"share":0.72}]}""")
        answer("economy/compare", """{"current":{"earn":100,"spend":50,"buys":4},"previous":{"earn":80,"spend":60,"buys":3}}""")
        answer("economy/leaderboards", """{"days":30,"richest":[{"platformId":"p1","name":"Ana","balance":9000}],"bestSellers":[{"itemName":"Medkit","coins":300,"buys":6}]}""")
        show()
        tab("ECONOMY")
        waitFor("DAILY COIN FLOW")
        // The default range is 30 days, so the first load sends days=30.
        assertEquals("days=30", query("economy/summary"))
        // Flow rows render as "+earned  −spent" with two spaces and a minus sign, so earned 400
        // and spent 150 give "+400  −150". The current compare period gives "+100 · −50 · 4 buys".
        see("12,500", "DAILY COIN FLOW", "+400  −150", "PERIOD COMPARISON", "+100 · −50 · 4 buys",
            "WEALTH DISTRIBUTION", "0.42", "RICHEST PLAYERS", "1. Ana", "Medkit", "300 · 6 buys")
        // Panels the stand-in does not answer fail on their own; the others stay.
        see("Sinks", "Suggestions")

        // The 7-day answer is registered before the click so that the new numbers can only appear
        // through a fresh request, not from cached data.
        answer("economy/flow", """{"days":7,"labels":["2026-12-07"],"earned":[70],"spent":[10]}""")
        compose.onNodeWithText("7D").performClick()
        waitFor("+70  −10")
        assertEquals("days=7", query("economy/flow"))
        // Changing the range updates daysFilter and refetches other panels too: compare is also
        // requested with days=7.
        assertEquals(7, vm.uiState.value.daysFilter)
        assertEquals("days=7", query("economy/compare"))
    }

    /**
     * The players list, geography, retention and stats routes are answered; the test ends by
     * clicking a player's balance to open the drilldown.
     */
    @Test fun playersTabShowsPlayersGeographyRetentionAndOpensDrilldown() {
        answer("players", """{"days":30,"geoSource":"maxmind","players":[{"platformId":"p1","name":"Ana","joins":3,"playtimeMinutes":90,"balance":1200,"country":"Norway"}]}""")
        answer("players/geo", """{"days":30,"total":1,"joins":3,"byCountry":[{"code":"NO","country":"Norway","count":1,"joins":3}]}""")
        answer("players/retention", """{"newCount":2,"returningCount":5,"churnDays":14,"churned":[{"platformId":"p9","name":"Old Tom","daysSince":20}]}""")
        answer("players/stats", """{"tracked":4,"boards":{"level":[{"platformId":"p1","name":"Ana","value":42}]}}""")
        show()
        tab("PLAYERS")
        // The header counts the entries in the players array, so one player gives "PLAYERS · 1
        // ACTIVE".
        waitFor("PLAYERS · 1 ACTIVE")
        // A player row joins joins, playtime in minutes and country: 3, 90 and Norway give "3
        // joins · 90m · Norway".
        see("3 joins · 90m · Norway", "PLAYERS BY COUNTRY", "1. Norway", "1 players · 3 joins",
            "PLAYER RETENTION", "Old Tom", "20d inactive", "SCANNED PLAYER STATS", "Top level", "1. Ana")
        assertEquals("days=30", query("players/geo"))
        // A balance of 1200 is shown as "1,200"; clicking it must call onViewPlayer once with p1
        // and Ana.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("1,200"))
        compose.onNodeWithText("1,200").performClick()
        assertEquals(listOf("p1" to "Ana"), opened)
    }

    /**
     * The concurrency peak is shown as its value followed by its UTC time as month, day and
     * hour:minute. Heatmap cell x=3, y=4 becomes "Grid 3, 4" and busiestHour 21 becomes "21:00
     * UTC".
     */
    @Test fun serverTabShowsSessionsConcurrencyWorldChatAndModeration() {
        answer("sessions/summary", """{"days":30,"totalSessions":12,"uniquePlayers":5,"histogram":[{"label":"under 15m","count":4}]}""")
        answer("sessions/concurrency", """{"bucketMinutes":15,"source":"agent","peak":{"value":7,"atUtc":"2026-12-01T20:00:00Z"}}""")
        answer("world/heatmap", """{"days":30,"samples":88,"players":5,"cells":[{"x":3,"y":4,"c":20}]}""")
        answer("chat/summary", """{"days":30,"total":40,"busiestHour":21,"topChatters":[{"platformId":"p2","name":"Bob","count":25}]}""")
        answer("moderation", """{"days":30,"bans":{"total":2,"active":1,"recent":[{"platformId":"p3","playerName":"Cid","reason":"griefing","active":true}]}}""")
        show()
        tab("SERVER")
        waitFor("SESSION SUMMARY")
        see("Unique players", "SESSION LENGTH DISTRIBUTION", "under 15m", "CONCURRENCY", "7 · Dec 1 20:00",
            "WORLD ACTIVITY", "Grid 3, 4", "CHAT", "21:00 UTC", "Bob", "Active bans", "RECENT BANS", "Cid", "griefing")
    }

    /**
     * The first page carries nextBefore 2, which enables "Load older events"; the second page has
     * none, so the button must disappear after it loads.
     */
    @Test fun eventsTabListsEventsAndLoadsOlderPage() {
        answer("events", """{"days":30,"nextBefore":2,"rows":[{"id":2,"whenUtc":"2026-12-02T10:00:00Z","actorName":"Ana","action":"Gave item","category":"admin","subject":"Bob"}],
            "categoriesMeta":[{"key":"admin","label":"Admin","count":1}]}""")
        show()
        tab("EVENTS")
        waitFor("GAVE ITEM")
        see("Ana → Bob", "Dec 2 10:00", "Admin 1")
        // The older page is registered before the click, so the request that follows returns it
        // instead of the first page again.
        answer("events", """{"days":30,"rows":[{"id":1,"whenUtc":"2026-12-01T09:00:00Z","actorName":"Cid","action":"Banned player","category":"moderation"}]}""")
        see("Load older events")
        compose.onNodeWithText("Load older events").performClick()
        waitFor("BANNED PLAYER")
        // before is taken from the first page's nextBefore, and each older page asks for 100 rows.
        assertEquals("days=30&before=2&limit=100", query("events"))
        // "2 loaded" shows that the older rows are appended, not swapped in. The test expects
        // "Moderation 1" even though the second page sends no categoriesMeta.
        see("2 loaded", "Moderation 1")
        compose.onNodeWithText("Load older events").assertDoesNotExist()
    }

    /**
     * busiestDow 5 is expected to show as "Friday". pct 1.0 shows as "100%", and successRate 0.875
     * with isExact shows as "87.5% · exact". An empty log rows array gives the empty-range
     * message.
     */
    @Test fun activityTabShowsTimelineHoursCommandsAndOutcomes() {
        answer("activity/timeline", """{"days":30,"bucket":"day","series":[{"bucket":"2026-12-01","events":9,"actors":3}]}""")
        answer("activity/hours", """{"days":30,"total":30,"busiestHour":20,"busiestDow":5,"byHour":[{"hour":20,"count":30}]}""")
        answer("activity/commands", """{"days":30,"total":5,"commands":[{"action":"teleport","count":5,"pct":1.0}]}""")
        answer("activity/outcomes", """{"shop":{"fulfilled":8,"failed":1,"successRate":0.875,"isExact":true}}""")
        answer("activity/log", """{"days":30,"rows":[]}""")
        show()
        tab("ACTIVITY")
        waitFor("ACTIVITY TIMELINE")
        see("9 events · 3 actors", "BUSIEST HOURS · UTC", "Friday", "ACTION USAGE", "teleport", "5 · 100%",
            "COMMAND OUTCOMES", "Shop fulfilled", "87.5% · exact", "No activity log entries in this range.")
    }

    /**
     * After the first overview load, overview answers 500. No server-tab route is answered, so
     * every server panel fails and the tab shows its whole-tab error.
     */
    @Test fun failuresShowErrorCardsAndRetryReloads() {
        show()
        answer("overview", """{"error":"down"}""", status = 500)
        tab("SERVER")
        waitFor("Unable to load server analytics.")
        answer("sessions/summary", """{"days":30,"totalSessions":12}""")
        compose.onNodeWithText("Retry").performClick()
        // With only sessions/summary answered, the retry brings that panel back.
        waitFor("SESSION SUMMARY")
        // Only the panels still failing keep a card.
        see("Concurrency", "Moderation")
        // The whole-tab message goes away as soon as one panel loads, leaving per-panel cards
        // instead.
        compose.onNodeWithText("Unable to load server analytics.").assertDoesNotExist()

        // Returning to the overview refetches it against the 500 answer, which shows the "Overview
        // refresh" error.
        tab("OVERVIEW")
        waitFor("Overview refresh")
        answer("overview", """{"onlineNow":3}""")
        compose.onNodeWithText("Retry").performClick()
        // Two settles are used: the first waits for the error to vanish. The second retries see()
        // until it stops throwing, because the list may still be recomposing when the error goes.
        compose.settle { compose.onAllNodesWithText("Overview refresh").fetchSemanticsNodes().isEmpty() }
        compose.settle { runCatching { see("Online now") }.isSuccess }
    }
}
