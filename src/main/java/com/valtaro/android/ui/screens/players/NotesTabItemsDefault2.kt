package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.PlayerNote

/** Maps a list index to the key of the note at that index. */
class NotesTabItemsDefault2(
    val key: (PlayerNote) -> Any,
    val items: List<PlayerNote>,
) : (Int) -> Any {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
