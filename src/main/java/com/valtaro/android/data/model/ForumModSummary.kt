/*
 * Serializable open-report count, defaulting to zero when JSON omits it.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumModSummary(
    val openReports: Int = 0,
)
