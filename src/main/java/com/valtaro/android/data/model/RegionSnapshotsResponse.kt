/*
 * Serializable response pairing a set name with its snapshots; absent fields decode empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegionSnapshotsResponse(
    val setName: String = "",
    val snapshots: List<RegionSnapshot> = emptyList()
)
