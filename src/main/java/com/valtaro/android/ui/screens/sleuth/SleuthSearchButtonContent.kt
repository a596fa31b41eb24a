/*
 * Fills a search button's row from SleuthUiState. While an item search is loading, it shows only
 * an 18 dp spinner; otherwise it shows a search icon, an 8 dp gap and a semibold "Search" label.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.theme.refugeMidnight

internal class SleuthSearchButtonContent(
    private val state: SleuthUiState,
) {

    @Composable
    operator fun RowScope.invoke() {
        // The spinner replaces the icon and label instead of sitting beside them. It matches the
        // icon's 18 dp size, so the content stays the same height.
        if (state.itemSearchLoading) {
            CircularProgressIndicator(
                Modifier.size(18.dp),
                color = refugeMidnight,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(Icons.Filled.Search, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text("Search", fontWeight = FontWeight.SemiBold)
        }
    }

}
