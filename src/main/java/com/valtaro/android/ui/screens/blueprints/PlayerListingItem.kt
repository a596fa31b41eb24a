package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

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
) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * Rebuilds the card with the current saving flag and a save callback that is kept across
     * recompositions.
     */
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        if (changed and 0x11 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    935945226,
                    changed,
                    -1,
                    "com.valtaro.android.ui.screens.blueprints.BlueprintInstallsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BlueprintInstallsScreen.kt:35)",
                )
            }
            // Reading the state here ties this item to it, so a change in modConfigSaving
            // recomposes the item.
            val modConfigSaving = uiDelegate.value.modConfigSaving
            composer.startReplaceGroup(-1961266236)
            // The callback is rebuilt only when the view model instance or either slug changes.
            // Otherwise the remembered lambda is reused, and the card keeps getting the same
            // instance.
            val invalid = composer.changedInstance(vm) or composer.changed(tenantSlug) or composer.changed(serverSlug)
            var onSave = composer.rememberedValue()
            // Composer.Empty means nothing is stored in this slot yet, as on first composition.
            if (invalid || onSave === Composer.Empty) {
                onSave = { enabled: Boolean, slug: String ->
                    vm.savePlayerModConfig(tenantSlug, serverSlug, enabled, slug)
                }
                composer.updateRememberedValue(onSave)
            }
            composer.endReplaceGroup()
            // The slot only ever receives the two-argument lambda stored above, so the cast holds.
            PlayerListingCard(config, modConfigSaving, onSave as (Boolean, String) -> Unit)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
