/*
 * Adapts a per-claim content-type function into an index-based one by looking up items[index].
 */
package com.valtaro.android.ui.screens.claims

import com.valtaro.android.data.model.ClaimZone

internal class ItemsContentTypeWrapper(
    private val contentType: (ClaimZone) -> Any?,
    private val items: List<ClaimZone>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
