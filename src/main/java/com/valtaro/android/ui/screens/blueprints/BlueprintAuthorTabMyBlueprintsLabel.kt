/*
 * Shows the heading for the author's blueprints, with a count from the size of ui.myBlueprints, so
 * it updates as that list changes.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtaro.android.ui.components.SectionLabel

internal class BlueprintAuthorTabMyBlueprintsLabel(
    private val ui: BlueprintMarketUiState,
) {
@Composable
internal fun LazyItemScope.BlueprintAuthorTabMyBlueprintsLabel() {
    SectionLabel("MY BLUEPRINTS · ${ui.myBlueprints.size}")
}
}
