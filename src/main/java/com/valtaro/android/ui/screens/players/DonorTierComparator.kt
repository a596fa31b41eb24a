/*
 * Orders donor tiers ascending by sortOrder; tiers with equal sortOrder compare as equal.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.DonorTier

private class DonorTierComparator : Comparator<DonorTier> {
    override fun compare(first: DonorTier, second: DonorTier): Int =
        compareValues(first.sortOrder, second.sortOrder)
}
