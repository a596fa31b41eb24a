/*
 * Six text fields for one change entry; each defaults to an empty string, so kotlinx.serialization
 * decoding still succeeds when keys are absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SandboxBreakdownChange(
    val name: String = "",
    val display: String = "",
    val value: String = "",
    val label: String = "",
    val description: String = "",
    val icon: String = "",
)
