/*
 * Renders one catalog entry as a full-width card and serves as the item-content function a lazy
 * list calls with its item scope and an index. The index picks the entry from the shared items
 * list, and the view model and UI state pass through unchanged to CatalogItemContent.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtaro.android.data.model.BlueprintCatalogItem
import com.valtaro.android.ui.components.RefugeCardSimple

internal class CatalogItemCard(
  private val items: List<Any?>,
  private val vm: BlueprintMarketViewModel,
  private val ui: BlueprintMarketUiState,
) :
  @Composable
  (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    return scope.itemCard(index, items, vm, ui)
  }

  @Composable
  private fun LazyItemScope.itemCard(
    idx: Int,
    items: List<Any?>,
    vm: BlueprintMarketViewModel,
    ui: BlueprintMarketUiState,
  ) {
    // Every index passed in must point at a BlueprintCatalogItem, or the cast throws
    // ClassCastException.
    val item = items[idx] as BlueprintCatalogItem
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) { CatalogItemContent(item, vm, ui) }
  }
}
