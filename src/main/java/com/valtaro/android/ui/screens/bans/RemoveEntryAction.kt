/*
 * Zero-argument callback that hands its captured entry to onRemove each time it is invoked.
 */
package com.valtaro.android.ui.screens.bans

import com.valtaro.android.data.model.WhitelistEntry

internal class RemoveEntryAction(
    private val onRemove: (WhitelistEntry) -> Unit,
    private val entry: WhitelistEntry
) : () -> Unit {
    override fun invoke() {
        onRemove(entry)
    }
}
