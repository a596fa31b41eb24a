/*
 * Immutable panel screen state that PanelViewModel replaces wholesale through copy.
 */
package com.valtaro.android.ui.screens.panel

import com.valtaro.android.data.model.PanelConfig

data class PState(val loading: Boolean = false, val saving: Boolean = false, val cfg: PanelConfig = PanelConfig(), val error: String? = null, val message: String? = null)
