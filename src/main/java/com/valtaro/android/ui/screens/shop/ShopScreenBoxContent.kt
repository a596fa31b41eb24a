/*
 * Renders the shop's main area in one of two layouts, depending on the selected mode. Both layouts
 * share one filter: the search text is matched against either item name, and the chosen category
 * narrows the result. In Browse mode, only enabled items go to the player grid, and buy taps open
 * pickers or the purchase dialog through the shared state holders. In every other mode, a
 * two-column grid shows headers above editable cards. Taps there only write to the hoisted
 * selection, edit and delete states, so the caller reacts to those writes.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.ShopItem

/**
 * All state is received as hoisted State or MutableState holders that the caller owns, so writes
 * made here (dialogs, picker flags, selection) are seen by the caller on recomposition.
 */
internal class ShopScreenBoxContent(
    private val serverSlug: String,
    private val viewModel: ShopViewModel,
    private val onPacksClick: () -> Unit,
    private val uiState: State<ShopUiState>,
    private val selectedMode: MutableState<ShopMode>,
    private val buyingItem: MutableState<ShopItem?>,
    private val showRolePicker: MutableState<Boolean>,
    private val showWaypointPicker: MutableState<Boolean>,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<Int>>,
    private val editingItem: MutableState<ShopItem?>,
    private val deletingItem: MutableState<ShopItem?>,
) {
    @Composable
    operator fun invoke(receiver: BoxScope) {
        // The filter runs on every recomposition and reads the current search query and category
        // each time it runs.
        val filteredItems = uiState.value.items
            .filter { item ->
                val s = uiState.value.searchQuery
                // A blank query skips the name check; otherwise the query is a case-insensitive
                // substring of either name, so "sword" keeps an item displayed as "Iron Sword".
                if (s.isNotBlank() &&
                    !item.displayName.contains(s, ignoreCase = true) &&
                    !item.itemName.contains(s, ignoreCase = true)
                ) return@filter false
                // A null category means no category filter.
                uiState.value.selectedCategory == null || item.category == uiState.value.selectedCategory
            }

        // Disabled items are hidden only here; the admin grid below still shows them.
        if (selectedMode.value == ShopMode.Browse) {
            val enabledItems = filteredItems.filter { it.enabled }
            // The chip label "All" clears the category by sending null. Buying a "role_grant" or
            // "teleport" item opens the matching picker instead of setting buyingItem.
            PlayerShopGrid(
                serverSlug = serverSlug,
                uiState = uiState.value,
                filteredItems = enabledItems,
                remember(viewModel) { SearchQueryHandler(viewModel) },
                onCategoryChange = { cat ->
                    viewModel.selectCategory(if (cat == "All") null else cat)
                },
                onBuyClick = { item ->
                    when (item.actionType) {
                        "role_grant" -> showRolePicker.value = true
                        "teleport" -> showWaypointPicker.value = true
                        else -> buyingItem.value = item
                    }
                },
                onPacksClick = onPacksClick,
                onRoleClick = { showRolePicker.value = true },
                onWaypointClick = { showWaypointPicker.value = true },
                cacheVersion = uiState.value.iconVersion,
            )
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 80.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                buildGrid(
                    filteredItems, viewModel, uiState, selectMode, selectedIds,
                    serverSlug, editingItem, deletingItem,
                )
            }
        }
    }

    /**
     * Its parameters carry the same values as the class fields of the same names.
     */
    private fun LazyGridScope.buildGrid(
        filteredItems: List<ShopItem>,
        viewModel: ShopViewModel,
        uiState: State<ShopUiState>,
        selectMode: MutableState<Boolean>,
        selectedIds: MutableState<Set<Int>>,
        serverSlug: String,
        editingItem: MutableState<ShopItem?>,
        deletingItem: MutableState<ShopItem?>,
    ) {
        // Each header row spans the full line, so it sits above both card columns.
        item(span = { GridItemSpan(maxLineSpan) }) {
            SearchItemContent(viewModel = viewModel, uiState = uiState)(this)
        }
        item(span = { GridItemSpan(maxLineSpan) }) {
            CategoryChipsContent(viewModel, uiState)(this)
        }
        item(span = { GridItemSpan(maxLineSpan) }) {
            SelectionHeaderContent(filteredItems, uiState, selectMode, selectedIds)(this)
        }
        // When nothing matches, the headers stay and one full-width empty-state row replaces the
        // cards.
        if (filteredItems.isEmpty()) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                EmptyStateContent(uiState = uiState)(this)
            }
        } else {
            // Items are keyed by id, so ids must be unique in the filtered list, because a lazy
            // grid rejects duplicate keys. The remember(item) calls keep each card's callbacks
            // until that item value changes.
            items(filteredItems, key = { it.id }) { item ->
                AdminShopItemCard(
                    item = item,
                    serverSlug = serverSlug,
                    cacheVersion = uiState.value.iconVersion,
                    selectMode = selectMode.value,
                    isSelected = selectedIds.value.contains(item.id),
                    onSelect = remember(item) { SelectItemAction(item, selectedIds) },
                    onEdit = remember(item) { ItemTapAction(item, selectMode, selectedIds, editingItem) },
                    onDelete = remember(item) { ItemDeleteAction(item, selectMode, deletingItem) },
                )
            }
        }
    }
}
