/*
 * Wraps a MailMessage list; an absent messages field decodes as an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MailInboxResponse(
    val messages: List<MailMessage> = emptyList()
)
