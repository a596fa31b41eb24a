/*
 * Serializable send result; every field has a default, so absent keys still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MailSendResponse(
    val ok: Boolean = false,
    val id: Int = 0,
    val threadId: Int = 0,
    val suppressed: Boolean = false,
    val error: String? = null,
)
