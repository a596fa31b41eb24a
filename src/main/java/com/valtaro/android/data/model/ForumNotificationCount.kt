/*
 * Serializable forum notification summary whose JSON key unread maps to count.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing fields decode as zero unread, signed out and null reports.
 */
@Serializable
data class ForumNotificationCount(
    @SerialName("unread") val count: Int = 0,
    val signedIn: Boolean = false,
    val openReports: Int? = null,
)
