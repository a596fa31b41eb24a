/*
 * Serializable edit request: a field name, its new values, and a confirmation phrase with a fixed
 * default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TtpEditRequest(
    val field: String,
    val values: List<String>,
    val confirmation: String = "EDIT OFFLINE TTP",
)
