/*
 * Tallies open, resolved and dismissed reports; any field missing during deserialization becomes
 * zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumReportCounts(
    val open: Int = 0,
    val resolved: Int = 0,
    val dismissed: Int = 0,
)
