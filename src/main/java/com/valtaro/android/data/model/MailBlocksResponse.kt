/*
 * Wraps a MailBlock list; an absent blocks field decodes as an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MailBlocksResponse(
    val blocks: List<MailBlock> = emptyList()
)
