package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BuildCircle
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.refugeAmber

// Catalog tab: access checks, the search field, the game version filter chips and the catalog list.
@Composable
private fun CatalogTab(
    state: BlueprintMarketUiState,
    model: BlueprintMarketViewModel
) {
    val access = state.access
    when {
        access == null -> {
            if (state.loading) LoadingState() else EmptyState(
                Icons.Filled.CloudOff,
                "Preparation access unavailable",
                state.accessError ?: "Preparation access could not be checked. Return and retry."
            )
        }
        !access.canSubmit -> EmptyState(
            Icons.Filled.Lock,
            "Preparation unavailable",
            access.reason ?: "Server owner or administrator access is required."
        )
        // Versions marked unavailable are never offered. If none are available, the whole tab is
        // blocked, not just the chip row.
        access.versions.none { it.available } -> EmptyState(
            Icons.Filled.BuildCircle,
            "Validation fleet unavailable",
            "No 7 Days to Die validation version is currently provisioned for safe mod preparation."
        )
        else -> Column(Modifier.fillMaxSize()) {
            if (state.selectedCatalogIds.isNotEmpty()) {
                Surface(color = refugeAmber.copy(alpha = .12f), modifier = Modifier.fillMaxWidth()) {
                    // Picks the plural form, e.g. 1 gives "1 ready mod" and 3 gives "3 ready
                    // mods".
                    Text(
                        "${state.selectedCatalogIds.size} ready mod${if (state.selectedCatalogIds.size == 1) "" else "s"} selected for a draft · finish in Author",
                        Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        color = refugeAmber, fontSize = 10.sp
                    )
                }
            }
            Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(state.search, model::setSearch, modifier = Modifier.weight(1f), singleLine = true, placeholder = { Text("Search mods, makers or ids") }, colors = blueprintFieldColors())
                // The button always reloads from page 1. Typing only updates the search text.
                IconButton({ model.loadCatalog(1) }) { Icon(Icons.Filled.Search, "Search", tint = refugeAmber) }
            }
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 9.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A chip is selected only when its version string equals state.gameVersion
                // exactly, so an unmatched value leaves every chip unselected.
                access.versions.filter { it.available }.forEach { version ->
                    FilterChip(
                        selected = state.gameVersion == version.version,
                        onClick = { selectCatalogVersion(model, version) },
                        label = { Text(version.version) }
                    )
                }
            }
            // The thin bar only shows while existing results are refreshed, so the old list stays
            // visible. The first load, with no catalog yet, shows the full LoadingState below
            // instead.
            if (state.catalogLoading && state.catalog != null) LinearProgressIndicator(Modifier.fillMaxWidth(), color = refugeAmber)
            when {
                state.catalogLoading && state.catalog == null -> LoadingState()
                // Both a null catalog and a catalog with no items land here. A null catalog that
                // is still loading was already handled above.
                state.catalog?.items.isNullOrEmpty() -> EmptyState(Icons.Filled.SearchOff, "No catalog results", "Try a different name or exact game version.")
                else -> {
                    LazyColumn(
                        Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(10.dp),
                        verticalArrangement = Arrangement.spacedBy(7.dp)
                    ) {
                        // The `!!` cannot fail here because the previous branch catches both a
                        // null catalog and an empty item list.
                        val items = state.catalog!!.items
                        // Keys must be unique, because LazyColumn throws on duplicate keys. Keying
                        // by id keeps each row's state when results change order.
                        items(items, key = { it.id }) { CatalogItem(it, model, state) }
                        // The footer is always the last row, after every catalog item.
                        item { CatalogFooter(model, state) }
                    }
                }
            }
        }
    }
}
