/*
 * One decoded target's slug, name, online flag and player count, each with a default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CrossTransferTarget(
    val slug: String = "",
    val name: String = "",
    val online: Boolean = false,
    val playerCount: Int = 0
)
