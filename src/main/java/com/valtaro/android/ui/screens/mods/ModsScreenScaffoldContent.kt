/*
 * Builds the mods screen body as a padded box around the shared screen scaffold. Top-bar actions
 * come from modsTopBarActions and the content from modsBodyContent. The class holds the callbacks,
 * view model, slugs, zip picker launcher and the mutable tab, install and remove state, and passes
 * them unchanged to those functions, so whoever constructs it owns that state.
 */
package com.valtaro.android.ui.screens.mods

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.valtaro.android.data.model.InstalledServerMod
import com.valtaro.android.data.model.ServerModMarketItem
import com.valtaro.android.ui.components.ScreenScaffold
import kotlin.Pair

internal class ModsScreenScaffoldContent(
    val onNavigateBack: () -> Unit,
    val state: State<ModsState>,
    val viewModel: ModsViewModel,
    val tenantSlug: String,
    val serverSlug: String,
    val zipPicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    val tab: MutableIntState,
    val pendingInstall: MutableState<Pair<ServerModMarketItem, InstalledServerMod?>?>,
    val pendingRemove: MutableState<InstalledServerMod?>
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Box(modifier = Modifier.Companion.padding(innerPadding)) {
            // Subtitle precedence: a market with canManage true comes first and shows the game
            // version, or nothing after the dot when the version is null. Otherwise an inventory
            // whose source is "agent" gets read-only wording, and a null market or inventory falls
            // through to the plain label.
            ScreenScaffold(
                title = "SERVER MODS",
                subtitle = if (state.value.market?.canManage == true) {
                    "Monitor protected · ${state.value.market?.gameVersion.orEmpty()}"
                } else if (state.value.inventory?.inventorySource == "agent") {
                    "Installed library · Agent read-only"
                } else {
                    "Installed library"
                },
                onNavigateBack = onNavigateBack,
                actions = { modsTopBarActions(viewModel, tenantSlug, serverSlug, state) }
            ) {
                modsBodyContent(
                    viewModel,
                    tenantSlug,
                    serverSlug,
                    zipPicker,
                    tab,
                    state,
                    pendingInstall,
                    pendingRemove
                )
            }
        }
    }
}
