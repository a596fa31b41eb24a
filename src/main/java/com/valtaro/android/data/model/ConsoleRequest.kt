/*
 * Serializable wrapper for one required command string, so decoding fails if that key is missing.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConsoleRequest(val command: String)
