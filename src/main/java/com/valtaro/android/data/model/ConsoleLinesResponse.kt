/*
 * Wraps a list of ConsoleLine entries, which decodes as an empty list when lines is absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConsoleLinesResponse(
    val lines: List<ConsoleLine> = emptyList(),
)
