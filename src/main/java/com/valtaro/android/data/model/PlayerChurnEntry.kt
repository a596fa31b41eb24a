/*
 * Serializable record of when a player was last seen; absent fields take their defaults, and
 * lastSeenUtc may be null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerChurnEntry(
    val platformId: String = "",
    val name: String = "",
    val lastSeenUtc: String? = null,
    val daysSince: Int = 0
)
