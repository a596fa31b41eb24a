package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.PlayerNote

/**
 * Click handler for a note row's delete button. It passes the row's note
 * to [onDeleteClick].
 */
internal class NotesTabDeleteAction(
    val onDeleteClick: (PlayerNote) -> Unit,
    val note: PlayerNote,
) : () -> Unit {
    /**
     * Passes the note captured at construction, on every click.
     */
    override fun invoke() {
        onDeleteClick(note)
    }
}
