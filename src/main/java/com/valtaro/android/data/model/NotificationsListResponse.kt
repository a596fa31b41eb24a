/*
 * Carries notifications plus an unread number, and absent keys decode to an empty list and zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsListResponse(
    val notifications: List<BazaarNotification> = emptyList(),
    val unread: Int = 0,
)
