/*
 * Serializable schema category grouping its fields under a key, title and icon; every property
 * defaults to empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SandboxSchemaCategory(
    val key: String = "",
    val title: String = "",
    val icon: String = "",
    val options: List<SandboxSchemaField> = emptyList(),
)
