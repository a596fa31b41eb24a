/*
 * Shows income and spending breakdowns for the response's window as three compact sections: by
 * source, earn versus spend, and top spenders. A note is added when recorded earnings are partial.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.EconomyPiesResponse
import com.valtaro.android.ui.theme.refugeAsh

@Composable
internal fun ColumnScope.EconomyIncomeSourcesBody(pies: EconomyPiesResponse) {
    Text(text = pies.days.toString() + "-day window", color = refugeAsh, fontSize = 9.sp)
    // The notice appears only when all three lists are empty. The three CompactBreakdown calls
    // below run either way.
    if (pies.bySource.isEmpty() && pies.byDirection.isEmpty() && pies.byPlayer.isEmpty())
        EmptyInline("No source breakdown returned.")
    CompactBreakdown("By source", pies.bySource)
    CompactBreakdown("Earn vs spend", pies.byDirection)
    CompactBreakdown("Top spenders", pies.byPlayer)
    // The partial flag only appends a note; it hides none of the breakdowns.
    if (pies.faucetIsPartial)
        Text(
            text = "Recorded earnings are partial.",
            color = refugeAsh,
            fontSize = 10.sp,
            modifier = Modifier.padding(top = 4.dp),
        )
}
