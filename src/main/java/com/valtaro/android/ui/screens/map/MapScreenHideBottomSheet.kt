package com.valtaro.android.ui.screens.map

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

/**
 * Hides the bottom sheet, then marks it closed and clears the selected entity.
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun hideBottomSheet(sheetState: SheetState, viewModel: MapViewModel, serverSlug: String, showBottomSheet: MutableState<Boolean>) {
    // hide() suspends through the animation; if it is cancelled, the flag and selection below stay
    // unchanged.
    sheetState.hide()
    showBottomSheet.value = false
    
    viewModel.selectEntity(serverSlug, null)
}
