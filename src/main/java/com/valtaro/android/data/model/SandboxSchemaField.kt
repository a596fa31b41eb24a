/*
 * Serializable schema field with type, default, description, icon and allowed values, all
 * defaulting to empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON "name" fills key and "display" fills label, so renaming these properties keeps the wire
 * format.
 */
@Serializable
data class SandboxSchemaField(
    @SerialName("name")
    val key: String = "",
    @SerialName("display")
    val label: String = "",
    val type: String = "",
    val default: String = "",
    val description: String = "",
    val icon: String = "",
    val values: List<SandboxSchemaValue> = emptyList(),
)
