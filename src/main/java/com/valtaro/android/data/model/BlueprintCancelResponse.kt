/*
 * Decodes a blueprint cancel result; absent fields fall back to false, null or a default
 * BlueprintInstallProgress.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BlueprintCancelResponse(
    val cancelled: Boolean = false,
    val idempotent: Boolean = false,
    val operation: BlueprintInstallProgress = BlueprintInstallProgress(),
    val error: String? = null
)
