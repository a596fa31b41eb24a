/*
 * Packs the config editor's list-building call into a function object over LazyListScope. This
 * lets the captured config, its edit states and the save callback travel as a single value.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.valtaro.android.data.model.MarketAdminConfig
import com.valtaro.android.data.model.MarketAdminConfigRequest

/** Builds the config editor's list content from the captured config, edit states and callback. */
class MarketConfigEditorItems(
    val config: MarketAdminConfig,
    val enabled: MutableState<Boolean>,
    val currency: MutableState<String>,
    val econFloor: MutableIntState,
    val floorMin: MutableIntState,
    val floorMax: MutableIntState,
    val floorBase: MutableIntState,
    val floorQuality: MutableIntState,
    val fee: MutableIntState,
    val scan: MutableIntState,
    val exchange: MutableState<Boolean>,
    val coinsPerGold: MutableIntState,
    val sellPercent: MutableIntState,
    val dailyCap: MutableIntState,
    val onSave: (MarketAdminConfigRequest) -> Unit
) : (LazyListScope) -> Unit {

    /**
     * Forwards each captured value to marketConfigEditorItems in declaration order, with the
     * receiving scope last. The parameter order must match exactly, because many neighbouring
     * fields share the MutableIntState type and a swapped pair would still compile.
     */
    override fun invoke(scope: LazyListScope) {
        marketConfigEditorItems(
            config, enabled, currency, econFloor, floorMin, floorMax, floorBase, floorQuality, fee,
            scan, exchange, coinsPerGold, sellPercent, dailyCap, onSave, scope
        )
    }
}
