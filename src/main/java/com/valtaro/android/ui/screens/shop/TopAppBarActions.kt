/*
 * Emits the top bar actions: a Packs button in every mode, plus a TOOLS toggle only while the shop
 * is in Manage mode.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class TopAppBarActions(
    private val onPacksClick: () -> Unit,
    private val selectedMode: MutableState<ShopMode>,
    private val showAdminTools: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        TextButton(onClick = onPacksClick) {
            Text("Packs")
        }
        if (selectedMode.value == ShopMode.Manage) {
            TextButton(
                onClick = { showAdminTools.value = !showAdminTools.value },
                content = { TopAppBarAdminToolsLabel(showAdminTools)(this) },
            )
        }
    }
}
