/*
 * Holds immutable screen state for region backup sets, including which set is expanded and a cache
 * of snapshot lists keyed by set id.
 */
package com.valtaro.android.ui.screens.regionbackups

import com.valtaro.android.data.model.RegionBackupSet
import com.valtaro.android.data.model.RegionSnapshot

/**
 * All defaults describe an idle, empty screen, and the data class copy() produces each updated
 * state.
 */
data class RBState(
    val loading: Boolean = false,
    val sets: List<RegionBackupSet> = emptyList(),
    /** Set đang mở rộng. */
    val expandedSetId: Int? = null,
    /** Cache chi tiết vùng theo setId. */
    val snapshots: Map<Int, List<RegionSnapshot>> = emptyMap(),
    val loadingSnapshotsFor: Int? = null,
    val busyAction: String? = null,
    val error: String? = null,
    val message: String? = null,
)
