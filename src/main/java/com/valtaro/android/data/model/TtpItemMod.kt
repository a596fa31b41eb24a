/*
 * Serializable slot record where every property has a default, so absent keys decode as zero or
 * empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TtpItemMod(
    val slot: Int = 0,
    val typeId: Int = 0,
    val itemName: String = "",
    val displayName: String = "",
    val quality: Int = 0,
)
