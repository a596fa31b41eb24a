/*
 * Renders one page of an economy ledger inside a column: a page header, up to 30 transaction rows,
 * then footnotes. Each row shows the player, a detail line and a signed amount, coloured by
 * whether the entry earns or spends. The footnotes come from the response's total, capped and
 * faucetIsPartial fields, so several can show at once.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.EconomyLedgerResponse
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.onlineGreen

@Composable
internal fun ColumnScope.EconomyLedgerSection(
    ledger: EconomyLedgerResponse,
) {
    // The page index is zero-based in the response, so page 0 displays as "Page 1".
    Text("Page ${ledger.page + 1} \u00b7 size ${ledger.size} \u00b7 ${ledger.total} total", color = refugeAsh, fontSize = 9.sp)
    if (ledger.rows.isEmpty()) {
        // There is no early return, so the footnotes below still render when the page is empty.
        EmptyInline("No ledger entries in this range.")
    }
    // Only the first 30 rows are listed
    ledger.rows.take(30).forEach { entry ->
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column the remaining width, so the amount keeps its
            // natural width at the row end.
            Column(Modifier.weight(1f)) {
                // When playerName is blank, the raw player field is shown instead.
                Text(
                    entry.playerName.ifBlank { entry.player },
                    color = refugeBone,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank source, item or status is dropped, and the rest are joined with middle
                // dots. An item "Wood" with quantity 5 reads "Wood ×5".
                Text(
                    listOfNotNull(
                        entry.source.takeIf { it.isNotBlank() },
                        entry.itemName.takeIf { it.isNotBlank() }?.let { "$it ×${entry.quantity}" },
                        entry.status.takeIf { it.isNotBlank() },
                        entry.whenUtc.shortTimestamp(),
                    ).joinToString(" \u00b7 "),
                    color = refugeAsh,
                    fontSize = 10.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Any direction other than "earn", in any letter case, counts as spending and gets a
            // minus sign (U+2212) in the blood colour. A blank currency adds no suffix.
            val isEarn = entry.direction.equals("earn", ignoreCase = true)
            Text(
                "${if (isEarn) "+" else "\u2212"}${entry.amount.fmt()}${entry.currency.takeIf { it.isNotBlank() }?.let { " $it" }.orEmpty()}",
                color = if (isEarn) onlineGreen else refugeBlood,
                fontSize = 12.sp,
            )
        }
    }
    // This compares total with the rows drawn for this page, so it shows whenever more entries
    // exist than are listed.
    if (ledger.total > ledger.rows.size.coerceAtMost(30)) {
        // With 50 rows and a total of 120, this reads "Showing 30 of 120 transactions."
        Text("Showing ${ledger.rows.size.coerceAtMost(30)} of ${ledger.total} transactions.", color = refugeAsh, fontSize = 10.sp, modifier = Modifier.padding(top = 5.dp))
    }
    // Both flags are checked separately, so both notes can appear together.
    if (ledger.capped) {
        Text("Ledger results hit the service cap.", color = refugeAmber, fontSize = 10.sp)
    }
    if (ledger.faucetIsPartial) {
        Text("Recorded earnings are partial.", color = refugeAsh, fontSize = 10.sp)
    }
}
