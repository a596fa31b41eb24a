/*
 * Holds one serializable activity-log row; every field has a default, so JSON lacking any key
 * still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityLogEntry(
    val id: Int = 0,
    val whenUtc: String = "",
    val actorId: String = "",
    val actorName: String = "",
    val action: String = "",
    val subject: String? = null,
    val details: String? = null,
)
