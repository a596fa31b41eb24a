/*
 * Holds one player skill as a serializable record; every field has a default, so absent JSON keys
 * decode as empty text or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSkill(
    val name: String = "",
    val localName: String = "",
    val level: Int = 0,
    val maxLevel: Int = 0,
    val category: String = "",
    val xp: Int = 0
)
