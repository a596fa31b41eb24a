/*
 * Serializable mail-send payload; subject defaults to empty and replyToId to null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MailSendRequest(
    val toPlatformId: String,
    val subject: String = "",
    val body: String,
    val replyToId: Int? = null,
)
