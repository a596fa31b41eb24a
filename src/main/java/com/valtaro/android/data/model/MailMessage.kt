/*
 * One entry of a mail list, with sender and recipient names and platform ids, subject, snippet,
 * time and unread flag; absent keys decode to the defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MailMessage(
    val id: Int = 0,
    val subject: String = "",
    val snippet: String = "",
    val fromKind: String = "",
    val fromName: String = "",
    val fromPlatformId: String = "",
    val toName: String = "",
    val toPlatformId: String = "",
    val createdAt: String = "",
    val unread: Boolean = false,
)
