/*
 * Draws the monitor header's action buttons for mods, settings, backups and refresh from the
 * current MonitorUiState, and shows them only when the status is non-null and paired. The status's
 * capability flags decide whether settings and backups are enabled, and whether each is tinted
 * bone or ash. Mods and refresh are always enabled when shown. Refresh calls the view model twice,
 * using the tenant and server slugs this object was built with.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone

internal class MonitorHeaderActions(
    private val onModsClick: () -> Unit,
    private val onSettingsClick: () -> Unit,
    private val onBackupsClick: () -> Unit,
    private val viewModel: MonitorViewModel,
    private val tenantSlug: String,
    private val serverSlug: String,
    private val uiState: State<MonitorUiState>,
) {
    @Composable
    operator fun invoke() {
        // The status is read from the State inside this composable, so a change to it recomposes
        // the header and can show or hide every button.
        val status = uiState.value.status
        // Actions are only shown once the server is paired.
        if ((status != null) && status.paired) {
            IconButton(
                onClick = onModsClick,
                content = { Icon(imageVector = Icons.Filled.Extension, contentDescription = "Mods") },
            )
            // Enablement and tint use the same null-and-flag test, so a disabled settings button
            // is always drawn in ash and an enabled one in bone.
            val canSettings = uiState.value.status
            IconButton(
                onClick = onSettingsClick,
                enabled = (canSettings != null) && canSettings.canSettings,
                content = {
                    val canSettings = uiState.value.status
                    Icon(
                        imageVector = Icons.Filled.Settings,
                        contentDescription = "Settings",
                        tint = if ((canSettings != null) && canSettings.canSettings) RefugeBone else RefugeAsh,
                    )
                },
            )
            // Backups follows the same rule, with canBackups deciding both enablement and tint.
            val canBackups = uiState.value.status
            IconButton(
                onClick = onBackupsClick,
                enabled = (canBackups != null) && canBackups.canBackups,
                content = {
                    val canBackups = uiState.value.status
                    Icon(
                        imageVector = Icons.Filled.Backup,
                        contentDescription = "Backups",
                        tint = if ((canBackups != null) && canBackups.canBackups) RefugeBone else RefugeAsh,
                    )
                },
            )
            // Refresh reloads both the console and the server state.
            val onRefresh = remember(viewModel, tenantSlug, serverSlug) {
                {
                    viewModel.refreshConsole(tenantSlug, serverSlug)
                    viewModel.load(tenantSlug, serverSlug)
                }
            }
            // onRefresh is remembered, keyed on the view model and both slugs, so the button keeps
            // the same callback across recompositions until one of those three values changes.
            IconButton(
                onClick = onRefresh,
                content = { Icon(imageVector = Icons.Filled.Refresh, contentDescription = "Refresh") },
            )
        }
    }
}
