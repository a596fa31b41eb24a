/*
 * Serializable record of one blueprint preparation job; every field has a default, so decoding
 * tolerates missing keys.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * State, stage and timestamps stay plain strings, so callers must parse or check them.
 */
@Serializable
data class BlueprintPreparationJob(
    val id: String = "",
    val canonicalId: String = "",
    val targetGameVersion: String? = null,
    val state: String = "",
    val stage: String = "",
    val error: String? = null,
    val requestedAt: String = "",
    val completedAt: String? = null,
    val updatedAt: String = "",
    val nextAttemptAt: String? = null,
)
