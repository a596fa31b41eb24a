/*
 * Serializable result with an ok flag, a granted count, and an optional note and error; any
 * missing field takes its default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GrantAllResponse(
    val ok: Boolean = false,
    val granted: Int = 0,
    val note: String? = null,
    val error: String? = null,
)
