package com.valtaro.android.ui.screens.commands

import com.valtaro.android.data.model.CustomCommand

// Every item shares the default (null) content type
private class CustomCommandsItemContentType(
    private val items: List<CustomCommand>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, even though the item itself is unused.
        items[index]
        return null
    }
}
