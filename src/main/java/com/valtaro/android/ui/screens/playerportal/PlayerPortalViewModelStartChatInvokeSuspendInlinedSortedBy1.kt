/*
 * Orders chat messages by ascending id, the same rule
 * PlayerPortalViewModelMergeChatMessagesInlinedSortedBy1 applies.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.PlayerServerChatMessage

class PlayerPortalViewModelStartChatInvokeSuspendInlinedSortedBy1<T> : Comparator<PlayerServerChatMessage> {
    /**
     * Messages with equal ids compare as zero.
     */
    override fun compare(a: PlayerServerChatMessage, b: PlayerServerChatMessage): Int =
        compareValues(a.id, b.id)
}
