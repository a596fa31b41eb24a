/*
 * Serializable reply of a state plus optional job and evidence; missing fields take their
 * defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BlueprintValidationResponse(
    val state: String = "",
    val job: BlueprintValidationJob? = null,
    val evidence: BlueprintValidationEvidence? = null,
)
