/*
 * Serializable region restore result; every field has a default, so omitted keys still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegionRestoreResponse(
    val ok: Boolean = false,
    val restored: Int = 0,
    val failed: Int = 0,
    val preSnapshotFolder: String = "",
    val error: String? = null,
)
