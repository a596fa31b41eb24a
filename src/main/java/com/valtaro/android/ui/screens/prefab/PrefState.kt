/*
 * Holds one immutable snapshot of prefab screen state, keeping separate error fields for the
 * prefab list and its history.
 */
package com.valtaro.android.ui.screens.prefab

import com.valtaro.android.data.model.PrefabEntry
import com.valtaro.android.data.model.PrefabHistoryEntry

/**
 * All defaults describe an idle, empty screen with no filter and no error text.
 */
data class PrefState(
    val loading: Boolean = false,
    val busy: Boolean = false,
    val prefabs: List<PrefabEntry> = emptyList(),
    val history: List<PrefabHistoryEntry> = emptyList(),
    val filter: String = "",
    val includeTest: Boolean = false,
    val error: String? = null,
    val historyError: String? = null,
    val message: String? = null,
)
