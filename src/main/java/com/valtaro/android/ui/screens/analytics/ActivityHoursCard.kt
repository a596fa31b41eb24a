/*
 * Renders the activity hours summary as rows in the caller's column: three headline metrics, then
 * per-hour counts, optional per-day counts and up to ten of the heaviest day/hour cells. It only
 * reads the ActivityHoursResponse it is given and keeps no state, so each list is sorted again on
 * every composition.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.ActivityHoursResponse
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

// Content of the activity hours section card.
@Composable
internal fun ColumnScope.ActivityHoursCard(hours: ActivityHoursResponse) {
    MetricLine("Total actions", hours.total.fmt(), accentCyan)
    // Hours are zero-padded to two characters, so 7 shows as 07:00.
    MetricLine("Busiest hour", "${hours.busiestHour.toString().padStart(2, '0')}:00", refugeAmber)
    MetricLine("Busiest day", dayOfWeek(hours.busiestDow), refugeAmber)
    // An empty hour list only adds this notice; the loop below then draws nothing, so no else
    // branch is needed.
    if (hours.byHour.isEmpty()) EmptyInline("No hourly activity was returned.")
    hours.byHour.sortedBy { it.hour }.forEach {
        MetricLine("${it.hour.toString().padStart(2, '0')}:00", it.count.fmt(), accentCyan)
    }
    if (hours.byDow.isNotEmpty()) {
        Text("By day", modifier = Modifier.padding(top = 6.dp), color = refugeAsh, fontSize = 10.sp, letterSpacing = 0.8.sp)
        hours.byDow.sortedBy { it.dow }.forEach {
            MetricLine(dayOfWeek(it.dow), it.count.fmt(), refugeBone)
        }
    }
    if (hours.heat.isNotEmpty()) {
        Text("Busiest day/hour cells", modifier = Modifier.padding(top = 6.dp), color = refugeAsh, fontSize = 10.sp, letterSpacing = 0.8.sp)
        // Highest counts come first, capped at ten, and sortedByDescending is stable, so cells
        // with equal counts keep the response order. The day name is cut to its first three
        // characters, as in "Mon 09:00".
        hours.heat.sortedByDescending { it.count }.take(10).forEach {
            MetricLine("${dayOfWeek(it.dow).take(3)} ${it.hour.toString().padStart(2, '0')}:00", it.count.fmt(), refugeAmber)
        }
    }
}
