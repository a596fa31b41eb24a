/*
 * Renders the catalog paging row as a lazy-list item, asking the view model to load the
 * neighbouring page when a button is pressed.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.RefugeAsh

// Previous / next buttons with the "page / total" indicator below the catalog list.
internal class CatalogPageControls(
  private val vm: BlueprintMarketViewModel,
  private val ui: BlueprintMarketUiState,
) :
  @Composable
  (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope) {
    return scope.pageControls(vm, ui)
  }

  @Composable
  private fun LazyItemScope.pageControls(vm: BlueprintMarketViewModel, ui: BlueprintMarketUiState) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
      // PREV is disabled on page 1, so this button never requests page 0.
      TextButton(onClick = { vm.loadCatalog(ui.page - 1) }, enabled = ui.page > 1,
          content = { Text("PREV") })
      Text(text = "${ui.page} / ${ui.catalog?.totalPages ?: 1}", modifier = Modifier.padding(top = 14.dp),
          color = RefugeAsh, fontSize = 11.sp)
      // A missing catalog counts as one page, which disables NEXT. With page 2 of 3, both buttons
      // are enabled and request pages 1 and 3. With page 3 of 3, NEXT is disabled.
      TextButton(onClick = { vm.loadCatalog(ui.page + 1) }, enabled = ui.page < (ui.catalog?.totalPages ?: 1),
          content = { Text("NEXT") })
    }
  }
}
