/*
 * Serializable blueprint creation payload: name, game version and canonical IDs are required,
 * while summary and server config XML default to null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BlueprintCreateRequest(
    val name: String,
    val summary: String? = null,
    val gameVersion: String,
    val canonicalIds: List<String>,
    val serverConfigXml: String? = null,
)
