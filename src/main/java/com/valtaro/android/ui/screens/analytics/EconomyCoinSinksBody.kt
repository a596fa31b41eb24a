/*
 * Renders the coin-spending breakdown inside a column: a window-length header, the largest sinks,
 * shop categories, top purchased items, then a footer saying whether totals are exact. Only the
 * sink list is re-sorted here. The category and item lists keep the order they arrive in and are
 * only truncated.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.EconomySinksResponse
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeBone

@Composable
internal fun ColumnScope.EconomyCoinSinksBody(sinks: EconomySinksResponse) {
    Text(text = sinks.days.toString() + "-day window", color = refugeAsh, fontSize = 9.sp)
    // The notice shows only when all three lists are empty. When it does, the sections below add
    // no rows, and the footer still renders.
    if (sinks.bySink.isEmpty() && sinks.byCategory.isEmpty() && sinks.perItem.isEmpty()) {
        EmptyInline("No spending was recorded.")
    }
    // Sorting descending before take(12) keeps the twelve largest amounts. Blank sources each
    // become their own "Other" row; they are not merged into one.
    sinks.bySink.sortedByDescending { p ->
        p.amount
    }.take(12).forEach { p ->
        MetricLine(label = p.source.ifBlank { "Other" }, value = p.amount.fmt(), color = refugeAmber)
    }
    if (sinks.byCategory.isNotEmpty()) {
        Text(
            text = "Shop categories",
            color = refugeAsh,
            fontSize = 10.sp,
            letterSpacing = .8.sp,
            modifier = Modifier.padding(top = 7.dp, bottom = 2.dp),
        )
        // The first ten categories in received order are shown. Each value is the formatted
        // amount, a middle dot, then the purchase count followed by "buys".
        sinks.byCategory.take(10).forEach { p ->
            MetricLine(label = p.category.ifBlank { "Uncategorized" }, value = p.amount.fmt() + " \u00b7 " + p.count + " buys", color = refugeAmber)
        }
    }
    if (sinks.perItem.isNotEmpty()) {
        Text(
            text = "Top purchased items",
            color = refugeAsh,
            fontSize = 10.sp,
            letterSpacing = .8.sp,
            modifier = Modifier.padding(top = 7.dp, bottom = 2.dp),
        )
        // Item names are shown as given, with no fallback for blanks. Up to twelve rows show
        // amount, units and buy count.
        sinks.perItem.take(12).forEach { p ->
            MetricLine(label = p.itemName, value = p.amount.fmt() + " \u00b7 " + p.qty + " units \u00b7 " + p.buys + " buys", color = refugeBone)
        }
    }
    // The footer is drawn unconditionally, even when the empty notice is showing.
    Text(
        text = "Sink totals are " + (if (sinks.isExact) "exact" else "estimated") + ".",
        color = refugeAsh,
        fontSize = 10.sp,
        modifier = Modifier.padding(top = 4.dp),
    )
}
