/*
 * Adapts a per-item span function into the by-index form the grid calls, looking up items[i]
 * first.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class PlayerShopGridSpanLambda(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(cell: LazyGridItemSpanScope, i: Int): GridItemSpan = span(cell, items[i])
}
