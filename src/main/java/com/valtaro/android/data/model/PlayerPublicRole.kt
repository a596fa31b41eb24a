/*
 * Serializable role data: a required label with optional prefix and color.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Default values let decoding succeed when any of these fields is absent.
 */
@Serializable
data class PlayerPublicRole(
    val label: String = "",
    val prefix: String? = null,
    val color: String? = null
)
