/*
 * Holds the result of saving allowlist sync settings; the defaults make any absent field decode as
 * not ok, with nothing applied.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AllowlistSyncSaveResponse(
    val ok: Boolean = false,
    val applied: AllowlistSyncApplied = AllowlistSyncApplied(),
    val error: String? = null,
    val message: String? = null
)
