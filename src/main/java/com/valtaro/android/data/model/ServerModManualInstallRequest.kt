/*
 * Serializable request holding a file name, size in bytes and SHA-256 string; no field has a
 * default, so decoding needs all three.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModManualInstallRequest(
    val fileName: String,
    val sizeBytes: Long,
    val sha256: String,
)
