/*
 * Wraps decoded forum notifications; a missing notifications field yields an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumNotificationListResponse(
    val notifications: List<ForumNotification> = emptyList(),
)
