/*
 * Carries blueprint preparation usage counts paired with their limits, serialized with
 * kotlinx.serialization.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Missing fields decode as zero through the constructor defaults.
 */
@Serializable
data class BlueprintPreparationQuota(
    val requestedLast24Hours: Int = 0,
    val activeForOwner: Int = 0,
    val activeGlobally: Int = 0,
    val requestLimit: Int = 0,
    val activeOwnerLimit: Int = 0,
    val activeGlobalLimit: Int = 0
)
