/*
 * Serializable player reference holding a platform id and name, each with a default value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SessionLongestPlayer(
    val platformId: String = "",
    val name: String = "",
)
