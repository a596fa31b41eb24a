package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerJoinHeatCell

/** Orders cells by join count, highest first. */
class PlayerJoinHeatCellCountComparator : Comparator<PlayerJoinHeatCell> {
    /**
     * The arguments are swapped so the busiest cells come first. Equal counts return 0.
     */
    override fun compare(a: PlayerJoinHeatCell, b: PlayerJoinHeatCell): Int {
        return compareValues(b.count, a.count)
    }
}
