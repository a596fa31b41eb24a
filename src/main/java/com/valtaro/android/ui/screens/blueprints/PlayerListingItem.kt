/*
 * Renders the player-mod listing card as a lazy list item. It passes the card the saving flag from
 * the shared UI state and a save callback that sends the enabled flag and slug to the view model,
 * together with this item's tenant and server slugs.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.PlayerModClientConfig

/**
 * Lazy list item that renders the player-mod listing card; saving the card's
 * settings goes through [BlueprintInstallsViewModel.savePlayerModConfig].
 */
internal class PlayerListingItem(
    private val config: PlayerModClientConfig,
    private val vm: BlueprintInstallsViewModel,
    private val tenantSlug: String,
    private val serverSlug: String,
    private val uiDelegate: State<BlueprintInstallsUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        // Reading this from the State during composition means any change to modConfigSaving
        // recomposes this item.
        val modConfigSaving = uiDelegate.value.modConfigSaving
        val onSave: (Boolean, String) -> Unit = remember(vm, tenantSlug, serverSlug) {
            { enabled: Boolean, slug: String ->
                vm.savePlayerModConfig(tenantSlug, serverSlug, enabled, slug)
                Unit
            }
        }
        PlayerListingCard(config, modConfigSaving, onSave)
    }
}
