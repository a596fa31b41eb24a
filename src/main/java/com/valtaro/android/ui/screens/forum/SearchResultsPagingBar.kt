/*
 * Draws the previous/next page row for search results, showing searchPage over searchTotalPages
 * from the ForumUiState it was built with. Taps only report the wanted page number through onPage.
 * The label and buttons change only when a new instance is built with updated state.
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

internal class SearchResultsPagingBar(
    private val onPage: (Int) -> Unit,
    private val ui: ForumUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Disabled on page 1, so this button never asks for page 0.
        TextButton(
            onClick = { onPage(ui.searchPage - 1) },
            enabled = ui.searchPage > 1,
        ) { Text(text = "←", fontSize = 16.sp) }
        // With searchPage 2 and searchTotalPages 5 this shows "2 / 5".
        Text(
            text = "${ui.searchPage} / ${ui.searchTotalPages}",
            color = refugeAsh,
            fontSize = 10.sp,
        )
        // Enabled only while searchPage is below searchTotalPages: at 5 / 5 it is off. With page 1
        // and a total of 0, both buttons are off.
        TextButton(
            onClick = { onPage(ui.searchPage + 1) },
            enabled = ui.searchPage < ui.searchTotalPages,
        ) { Text(text = "→", fontSize = 16.sp) }
    }
}
