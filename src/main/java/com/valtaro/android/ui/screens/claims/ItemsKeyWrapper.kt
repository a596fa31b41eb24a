/*
 * Turns a per-claim key function into an index-based one by passing items[index] to it.
 */
package com.valtaro.android.ui.screens.claims

import com.valtaro.android.data.model.ClaimZone

internal class ItemsKeyWrapper(
    private val key: (ClaimZone) -> Any,
    private val items: List<ClaimZone>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
