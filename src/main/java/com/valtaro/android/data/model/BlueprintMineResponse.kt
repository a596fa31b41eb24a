/*
 * Serializable payload pairing blueprint modsets with a submission quota; absent JSON fields take
 * the empty or default values.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BlueprintMineResponse(
    val items: List<BlueprintModset> = emptyList(),
    val quota: BlueprintSubmissionQuota = BlueprintSubmissionQuota(),
)
