/*
 * Serializable record of one pack's redemption tally; every field has a default, so decoding works
 * when any field is missing.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PackRedemption(
    val packId: Int = 0,
    val packName: String = "",
    val packSlug: String = "",
    val count: Int = 0,
    val lastRedeemedAtUtc: String? = null,
    val capped: Boolean = false,
    val limit: Int = 0,
)
