/*
 * Wraps recipients under players, defaulting to an empty list when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MailRecipientsResponse(
    val players: List<MailRecipient> = emptyList()
)
