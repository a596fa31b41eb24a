/*
 * Decoded blueprint server configuration; absent keys fall back to empty strings, zero or an empty
 * list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BlueprintServerConfig(
    val normalizedXml: String = "",
    val fingerprint: String = "",
    val propertyCount: Int = 0,
    val strippedSecretNames: List<String> = emptyList()
)
