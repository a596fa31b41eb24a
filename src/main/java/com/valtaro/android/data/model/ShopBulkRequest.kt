/*
 * Serializable payload that applies one action string to a list of shop item ids.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The properties itemIds and value are written under the JSON keys ids and category.
 */
@Serializable
data class ShopBulkRequest(
    @SerialName("ids") val itemIds: List<Int>,
    val action: String,
    @SerialName("category") val value: String = "",
)
