/*
 * Draws the previous/next page row for the subscriptions list, driven by subscriptionsPage and
 * subscriptionsTotalPages in the ForumUiState it holds. Each button computes the neighbouring page
 * number and passes it to onPage, leaving the actual page change to the caller. The text and
 * enabled states reflect only the state given at construction.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAsh

internal class SubscriptionsPagingBar(
    private val onPage: (Int) -> Unit,
    private val ui: ForumUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Requests subscriptionsPage minus one, allowed only above page 1, so 0 is never sent.
        TextButton(
            onClick = { onPage(ui.subscriptionsPage - 1) },
            enabled = ui.subscriptionsPage > 1,
        ) { Text(text = "←", fontSize = 16.sp) }
        // Shows "current / total", for example "3 / 7".
        Text(
            text = "${ui.subscriptionsPage} / ${ui.subscriptionsTotalPages}",
            color = refugeAsh,
            fontSize = 10.sp,
        )
        // Enabled only below the total: page 7 of 7 disables it. A total of 0 with page 1 disables
        // both buttons.
        TextButton(
            onClick = { onPage(ui.subscriptionsPage + 1) },
            enabled = ui.subscriptionsPage < ui.subscriptionsTotalPages,
        ) { Text(text = "→", fontSize = 16.sp) }
    }
}
