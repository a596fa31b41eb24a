/*
 * Holds one event record as a plain value for kotlinx serialization.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to zero, an empty string or
 * null.
 */
@Serializable
data class AnalyticsEvent(
    val id: Int = 0,
    val whenUtc: String = "",
    val actorId: String = "",
    val actorName: String = "",
    val action: String = "",
    val category: String = "",
    val subject: String? = null,
    val details: String? = null,
    val result: String? = null,
    val resultDetail: String? = null
)
