/*
 * Holds one modset entry as plain serializable data, with provider ids, version, file name, hash,
 * side and load order.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that lacks any key.
 */
@Serializable
data class BlueprintModsetEntry(
    val canonicalId: String = "",
    val displayName: String = "",
    val provider: String = "",
    val providerProjectId: String = "",
    val providerReleaseId: String = "",
    val providerFileId: String = "",
    val version: String = "",
    val fileName: String = "",
    val sha256: String = "",
    val contentFingerprint: String? = null,
    val side: String = "",
    val loadOrder: Int = 0
)
