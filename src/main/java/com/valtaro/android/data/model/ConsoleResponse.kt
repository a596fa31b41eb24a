/*
 * Serializable reply whose fields all have defaults, so input with absent keys still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConsoleResponse(
    val id: String = "",
    val payload: ExecConsolePayload? = null,
    val error: ConsoleErrorInfo? = null
)
