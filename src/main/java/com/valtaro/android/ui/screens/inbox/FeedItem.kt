package com.valtaro.android.ui.screens.inbox

import com.valtaro.android.data.model.ForumNotification
import com.valtaro.android.data.model.MailMessage

// Inbox entry that carries the timestamp of its underlying mail or forum notification.
internal sealed interface FeedItem {
    /**
     * Mail and forum name their timestamp fields differently, so time gives one field to read for
     * both.
     */
    val time: String
    data class Mail(val value: MailMessage) : FeedItem {
        override val time: String = value.createdAt
    }
    data class Forum(val value: ForumNotification) : FeedItem {
        override val time: String = value.createdAtUtc
    }
}
