/*
 * Ban totals plus recent bans; defaults let an absent bans object decode as zeros and an empty
 * list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ModerationBanSummary(
    val total: Int = 0,
    val active: Int = 0,
    val recent: List<ModerationRecentBan> = emptyList()
)
