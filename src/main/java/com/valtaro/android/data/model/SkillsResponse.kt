/*
 * Serializable skill state whose absent fields default to false, zero or an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SkillsResponse(
    val found: Boolean = false,
    val level: Int = 0,
    val xpToNext: Int = 0,
    val skillPoints: Int = 0,
    @SerialName("perks") val skills: List<PlayerSkill> = emptyList()
)
