/*
 * Renders the empty-outposts card as a lazy list item and hands the new-tenant callback straight
 * through to the card.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class EmptyOutpostsItem(
    private val onNewTenantClick: () -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        EmptyOutpostsCard(onNewTenantClick)
    }
}
