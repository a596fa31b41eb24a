package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.valtaro.android.data.model.MarketAdminConfig
import com.valtaro.android.data.model.MarketAdminConfigRequest

/** Builds the config editor's list content from the captured config, edit states and callback. */
class MarketConfigEditorItems(
    val config: MarketAdminConfig,
    val state: MutableState<Boolean>,
    val state1: MutableState<String>,
    val intState: MutableIntState,
    val intState1: MutableIntState,
    val intState2: MutableIntState,
    val intState3: MutableIntState,
    val intState4: MutableIntState,
    val intState5: MutableIntState,
    val intState6: MutableIntState,
    val state2: MutableState<Boolean>,
    val intState7: MutableIntState,
    val intState8: MutableIntState,
    val intState9: MutableIntState,
    val callback: (MarketAdminConfigRequest) -> Unit
) : (LazyListScope) -> Unit {

    /**
     * Arguments go positionally in constructor order, with the scope last. Several share the type
     * MutableIntState, so swapping two would still compile but bind the wrong state to an editor
     * control.
     */
    override fun invoke(scope: LazyListScope) {
        marketConfigEditorItems(
            config, state, state1, intState, intState1, intState2, intState3, intState4, intState5,
            intState6, state2, intState7, intState8, intState9, callback, scope
        )
    }
}
