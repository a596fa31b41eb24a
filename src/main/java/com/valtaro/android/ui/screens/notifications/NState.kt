/*
 * Immutable snapshot of the notifications screen: the list, its unread count, in-flight request
 * flags, a load error and a one-off action message.
 */
package com.valtaro.android.ui.screens.notifications

import com.valtaro.android.data.model.ForumNotification

data class NState(
    val loading: Boolean = false,
    val items: List<ForumNotification> = emptyList(),
    val unread: Int = 0,
    val busyIds: Set<Int> = emptySet(),
    val markingAll: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val messageIsError: Boolean = false,
)
