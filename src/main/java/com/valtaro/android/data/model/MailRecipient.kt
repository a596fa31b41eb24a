/*
 * Serializable recipient whose defaults fill absent fields with empty, false or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MailRecipient(
    val platformId: String = "",
    val name: String = "",
    val online: Boolean = false,
    val lastSeenUtc: String? = null
)
