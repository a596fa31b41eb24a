/*
 * Serializable pair of optional error strings; each stays null when its key is absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagInfo(
    val hostErr: String? = null,
    val worldErr: String? = null,
)
