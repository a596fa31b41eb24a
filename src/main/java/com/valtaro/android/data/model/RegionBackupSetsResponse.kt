/*
 * Serializable wrapper for backup sets; an absent sets field decodes as an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegionBackupSetsResponse(
    val sets: List<RegionBackupSet> = emptyList(),
)
