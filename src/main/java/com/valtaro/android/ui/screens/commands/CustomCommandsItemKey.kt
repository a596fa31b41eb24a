package com.valtaro.android.ui.screens.commands

import com.valtaro.android.data.model.CustomCommand

// Resolves the lazy list key for the item at the given index
private class CustomCommandsItemKey(
    private val key: (Int, CustomCommand) -> Any,
    private val items: List<CustomCommand>,
) : (Int) -> Any {
    /**
     * The lookup throws for an index outside items, and the key function gets both the index and
     * the item.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
