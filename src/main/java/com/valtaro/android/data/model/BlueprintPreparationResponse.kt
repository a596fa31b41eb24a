/*
 * Serializable reply to a blueprint preparation request; every field has a default, so decoding
 * accepts payloads that omit any key.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BlueprintPreparationResponse(
    val alreadyPrepared: Boolean = false,
    val preparation: BlueprintPreparationJob? = null,
    val preparationQuota: BlueprintPreparationQuota? = null,
    val error: String? = null
)
