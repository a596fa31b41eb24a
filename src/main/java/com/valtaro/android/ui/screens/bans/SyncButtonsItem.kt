/*
 * Renders a row with two buttons for the allowlist sync of the server named by serverSlug. Save
 * calls viewModel.saveAllowlistSync and Preview calls viewModel.previewAllowlistSync, and each
 * passes only the slug. Whether Save is enabled is read from ui.
 */
package com.valtaro.android.ui.screens.bans

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SyncButtonsItem(
    private val viewModel: BansViewModel,
    private val serverSlug: String,
    private val ui: BansUiState
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        // Both buttons have weight 1, so they split the width evenly on either side of the 8 dp
        // gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // With syncEnabled true and no role ids, Save is disabled; with syncEnabled false, it
            // stays enabled even when no roles are chosen.
            Button(
                onClick = { viewModel.saveAllowlistSync(serverSlug) },
                modifier = Modifier.weight(1f),
                // Saving an enabled sync requires at least one selected role
                enabled = !ui.syncEnabled || ui.syncRoleIds.isNotEmpty()
            ) {
                Text("Save")
            }
            // Preview has no enabled condition, so it can be pressed even when no roles are
            // selected.
            TextButton(
                onClick = { viewModel.previewAllowlistSync(serverSlug) },
                modifier = Modifier.weight(1f)
            ) {
                Text("Preview")
            }
        }
    }
}
