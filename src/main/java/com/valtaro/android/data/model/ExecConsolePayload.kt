/*
 * Serializable console command result; defaults make absent fields decode as failure with empty
 * output.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ExecConsolePayload(val ok: Boolean = false, val output: String = "", val error: String? = null)
