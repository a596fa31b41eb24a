/*
 * Moderation analytics payload for kotlinx.serialization; every field has a default, so absent
 * keys decode as zero or empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ModerationAnalyticsResponse(
    val days: Int = 0,
    val bans: ModerationBanSummary = ModerationBanSummary(),
    val actions: List<ModerationActionCount> = emptyList(),
    val recent: List<ModerationRecentAction> = emptyList()
)
