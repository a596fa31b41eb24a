/*
 * Serializable request body with one note, which is empty unless given.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegionSnapshotRequest(val note: String = "")
