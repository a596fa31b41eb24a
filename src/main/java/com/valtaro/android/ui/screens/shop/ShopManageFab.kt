/*
 * Floating add button that appears only in Manage mode. Tapping it sets showCreateDialog to true
 * for whichever composable reads that flag.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeMidnight

internal class ShopManageFab(
    private val selectedMode: MutableState<ShopMode>,
    private val showCreateDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // In any other mode this composable emits nothing, so no button is shown.
        if (selectedMode.value == ShopMode.Manage) {
            FloatingActionButton(
                onClick = { showCreateDialog.value = true },
                containerColor = RefugeAmber,
                contentColor = RefugeMidnight,
            ) {
                Icon(Icons.Filled.Add, contentDescription = "Add item")
            }
        }
    }
}
