/*
 * Draws the server-activity block of the analytics overview: a section label, a small spacer, then
 * a four-tile stat grid built from one AnalyticsOverview. The tiles cover players online now,
 * players active over seven days, joins today and new players over seven days. Each value is
 * formatted through fmt and has its own icon and theme colour.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Timer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.AnalyticsOverview
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.purple40
import com.valtaro.android.ui.theme.refugeAmber

/**
 * Every tile value comes straight from this overview; the section does no arithmetic of its own.
 */
internal class OverviewServerActivitySection(
    private val overview: AnalyticsOverview,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionLabel(text = "Server activity")
        Spacer(modifier = Modifier.height(4.dp))
        // Array order sets tile order, so moving these entries changes the on-screen layout; each
        // label must stay paired with its field when editing.
        StatGrid(
            items = arrayOf(
                StatValue(
                    label = "Online now",
                    value = fmt(overview.onlineNow),
                    icon = Icons.Filled.People,
                    color = onlineGreen,
                ),
                StatValue(
                    label = "Active · 7d",
                    value = fmt(overview.active7d),
                    icon = Icons.Filled.Person,
                    color = refugeAmber,
                ),
                StatValue(
                    label = "Joins today",
                    value = fmt(overview.joinsToday),
                    icon = Icons.Filled.Timer,
                    color = accentCyan,
                ),
                StatValue(
                    label = "New · 7d",
                    value = fmt(overview.new7d),
                    icon = Icons.Filled.PersonAdd,
                    color = purple40,
                ),
            ),
        )
    }
}
