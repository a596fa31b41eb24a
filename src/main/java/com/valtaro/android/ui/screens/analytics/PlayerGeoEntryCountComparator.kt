package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerGeoEntry

/** Orders entries by player count, highest first. */
class PlayerGeoEntryCountComparator : Comparator<PlayerGeoEntry> {
    /**
     * The arguments are swapped so higher counts sort first. Equal counts return 0.
     */
    override fun compare(a: PlayerGeoEntry, b: PlayerGeoEntry): Int {
        return compareValues(b.count, a.count)
    }
}
