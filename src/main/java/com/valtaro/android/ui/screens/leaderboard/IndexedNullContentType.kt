package com.valtaro.android.ui.screens.leaderboard

/**
 * Index-based content type that is null for every row.
 */
internal class IndexedNullContentType<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Touches the item so an out-of-range index still fails; every row shares the null content type.
        items[index]
        return null
    }
}
