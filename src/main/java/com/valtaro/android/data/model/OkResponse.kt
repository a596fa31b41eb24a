/*
 * Generic serializable status reply; any field missing from input decodes as false or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OkResponse(
    val ok: Boolean = false,
    val error: String? = null,
    val id: Int? = null,
    val message: String? = null,
)
