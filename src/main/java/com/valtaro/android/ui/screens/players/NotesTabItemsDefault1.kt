package com.valtaro.android.ui.screens.players

/** Default content type for the notes list: none. */
object NotesTabItemsDefault1 : (Any?) -> Any? {
    /**
     * Returns null for every note, so all rows share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
