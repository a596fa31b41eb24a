/*
 * Serializable scan counts and details; fields missing from the input decode as zero or empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegionScanResponse(
    val regions: Int = 0,
    val corrupt: Int = 0,
    val details: String = ""
)
