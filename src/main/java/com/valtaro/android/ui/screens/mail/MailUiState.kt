package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailBlock
import com.valtaro.android.data.model.MailMessage
import com.valtaro.android.data.model.MailRecipient
import com.valtaro.android.data.model.MailThreadResponse

/**
 * Mail screen state: the inbox/sent lists, recipients, block list and the selected thread.
 */
data class MailUiState(
    val loading: Boolean = false,
    val inbox: List<MailMessage> = emptyList(),
    val sent: List<MailMessage> = emptyList(),
    val recipients: List<MailRecipient> = emptyList(),
    val avatarUrls: Map<String, String> = emptyMap(),
    /** Display names by platform id; without an entry the recipient's own name is shown. */
    val playerLabels: Map<String, String> = emptyMap(),
    val blocks: List<MailBlock> = emptyList(),
    val selectedThread: MailThreadResponse? = null,
    val replyRecipient: MailRecipient? = null,
    val unreadCount: Int = 0,
    val error: String? = null,
    val actionMessage: String? = null,
    /** Index of the selected tab. */
    val activeTab: Int = 0,
    /** Id of the action in progress, if any. */
    val busyAction: String? = null,
    /** Whether the last send succeeded. */
    val sendSucceeded: Boolean = false,
)
