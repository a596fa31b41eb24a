/*
 * Serializable record of a claim ally; absent JSON keys decode to these defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MapClaimAlly(
    val platformId: String = "",
    val name: String = "",
    val isOnline: Boolean = false,
)
