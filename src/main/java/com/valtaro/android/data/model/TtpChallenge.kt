package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Serializable model for a TTP challenge and its objectives.
 */
@Serializable
data class TtpChallenge(
    val name: String = "",
    val title: String = "",
    val description: String = "",
    val iconName: String = "",
    val state: String = "",
    val tracked: Boolean = false,
    val autoCompleted: Boolean = false,
    val fillAmount: Float = 0f,
    val objectives: List<TtpChallengeObjective> = emptyList(),
)
