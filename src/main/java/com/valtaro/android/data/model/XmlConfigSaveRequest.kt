/*
 * Serializable list of property updates to save; unlike the response, the list has no default and
 * must be present.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class XmlConfigSaveRequest(
    val properties: List<XmlConfigPropertyUpdate>
)
