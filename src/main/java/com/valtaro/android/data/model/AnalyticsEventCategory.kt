package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Per-category meta entry of the `categoriesMeta` array — `{ key, label, count }`.
 */
@Serializable
data class AnalyticsEventCategory(
    val key: String = "",
    val label: String = "",
    val count: Int = 0,
)
