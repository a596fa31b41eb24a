/*
 * Renders a pager row with Prev and Next buttons around a page label. It reads page, pageSize and
 * total from MarketState and asks the view model to move one page. The label's integer division
 * means pageSize must be positive, since zero would throw.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.MarketState
import com.valtaro.android.ui.theme.RefugeBone

internal class ListingsListPagerItem(
    val vm: MarketViewModel,
    val state: MarketState
) {

    @Composable
    fun LazyItemScope.Item() {
        Row(
            Modifier.fillMaxWidth().padding(10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Disabled on page 1, so pages are 1-based and this button never requests a page below
            // 1.
            OutlinedButton(onClick = { vm.setPage(state.page - 1) }, enabled = state.page > 1) {
                Text("Prev")
            }
            // Page count is the total rounded up to whole pages.
            Text(
                "Page " + state.page + " / " + (state.total + state.pageSize - 1) / state.pageSize,
                Modifier.padding(horizontal = 14.dp),
                color = RefugeBone
            )
            // Enabled while the items up to this page are fewer than the total. For example, with
            // pageSize 20 and total 45, page 2 gives 40 < 45, so Next is on and the label reads
            // (45+19)/20 = 3 pages. On page 3, 60 is not below 45, so Next is off.
            OutlinedButton(
                onClick = { vm.setPage(state.page + 1) },
                enabled = state.page * state.pageSize < state.total
            ) {
                Text("Next")
            }
        }
    }
}
