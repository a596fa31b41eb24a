package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** A single item search result. */
@Serializable
data class SleuthItemSearchResult(
    val platformId: String = "",
    val name: String = "",
    val count: Int = 0,
    val firstSeen: String = "",
    val lastSeen: String = "",
    val slot: String = "",
    val snapshots: Int = 0,
    val color: String = ""
)
