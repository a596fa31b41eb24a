package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.ui.components.RefugeCardSimple

// Emits one full-width card per published modset.
internal fun LazyListScope.publishedTabItems(
    items: List<BlueprintModset>,
    vm: BlueprintMarketViewModel,
    tenant: String,
    server: String,
    onInstall: (BlueprintModset) -> Unit,
    ui: BlueprintMarketUiState
) {
    // An empty list emits no cards, and with no key given, each card is identified by its
    // position.
    items(items) { modset ->
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            // Every argument passes through unchanged, so the caller supplies install handling and
            // state.
            PublishedTabCardContent(modset, vm, tenant, server, onInstall, ui)
        }
    }
}
