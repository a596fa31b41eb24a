/*
 * Orders chat messages by id alone, so no other field ever affects where a message lands.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.PlayerServerChatMessage

/** Sorts ascending by [PlayerServerChatMessage.id]. */
class PlayerPortalViewModelMergeChatMessagesInlinedSortedBy1<T> : Comparator<PlayerServerChatMessage> {
    /**
     * Equal ids return zero, so a stable sort keeps such messages in their incoming order.
     */
    override fun compare(a: PlayerServerChatMessage, b: PlayerServerChatMessage): Int =
        compareValues(a.id, b.id)
}
