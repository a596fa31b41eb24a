/*
 * Holds a console error's code and message; empty-string defaults let absent fields still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConsoleErrorInfo(
    val code: String = "",
    val message: String = "",
)
