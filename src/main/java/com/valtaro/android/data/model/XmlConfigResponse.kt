/*
 * Carries an XML config's existence, path, raw text, properties and error; every field has a
 * default, so absent keys still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class XmlConfigResponse(
    val exists: Boolean = false,
    val path: String = "",
    val raw: String = "",
    val properties: List<XmlConfigProperty> = emptyList(),
    val error: String? = null
)
