/*
 * Turns an index into its item's content type by applying contentType to items[i].
 */
package com.valtaro.android.ui.screens.bans

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
