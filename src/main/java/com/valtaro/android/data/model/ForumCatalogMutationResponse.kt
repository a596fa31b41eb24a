/*
 * Decodes the JSON reply to a forum catalog change; each field has a default, so missing keys
 * still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumCatalogMutationResponse(
    val ok: Boolean = false,
    val id: Int? = null,
    val slug: String? = null,
    val movedTo: String? = null,
    val detached: Int? = null,
    val error: String? = null,
)
