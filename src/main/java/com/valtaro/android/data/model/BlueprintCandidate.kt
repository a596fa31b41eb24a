/*
 * Holds one candidate record as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing fields: text falls back to empty or
 * null, lists to empty, flags to false.
 */
@Serializable
data class BlueprintCandidate(
    val canonicalId: String = "",
    val displayName: String = "",
    val summary: String? = null,
    val authorName: String? = null,
    val imageUrl: String? = null,
    val side: String = "",
    val provider: String = "",
    val version: String = "",
    val declaredGameVersions: List<String> = emptyList(),
    val compatibilityDeclared: Boolean = false,
    val compatibilityEvidence: String = "",
)
