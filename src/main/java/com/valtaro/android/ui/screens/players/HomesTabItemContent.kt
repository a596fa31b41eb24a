/*
 * Draws the home at the given index as a HomeCard. An index outside the list throws from List.get.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.HomeEntry

internal class HomesTabItemContent(
    private val items: List<HomeEntry>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val h = items[index]
        HomeCard(h)
    }
}
