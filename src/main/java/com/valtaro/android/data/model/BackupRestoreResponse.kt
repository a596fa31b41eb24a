/*
 * Holds a backup restore result; defaults let decoding succeed when fields are absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BackupRestoreResponse(
    val ok: Boolean = false,
    val counts: Map<String, Int> = emptyMap(),
    val error: String? = null,
)
