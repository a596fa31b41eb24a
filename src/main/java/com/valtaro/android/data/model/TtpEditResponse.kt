/*
 * Serializable result record whose defaults let decoding succeed when keys are absent, leaving ok
 * false and error empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TtpEditResponse(
    val ok: Boolean = false,
    val error: String = "",
    val stem: String = "",
    val field: String = "",
    val value: String = "",
    val backupFileName: String = "",
    val fileVersion: Int = 0,
)
