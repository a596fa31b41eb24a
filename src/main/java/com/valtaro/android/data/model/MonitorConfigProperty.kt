/*
 * Holds one named setting: its string value, a category and type label, and editable and secret
 * flags.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode to these values.
 */
@Serializable
data class MonitorConfigProperty(
    val name: String = "",
    val value: String = "",
    val category: String = "Advanced",
    val type: String = "string",
    val editable: Boolean = false,
    val secret: Boolean = false
)
