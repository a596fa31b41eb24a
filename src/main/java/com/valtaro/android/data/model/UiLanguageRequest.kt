/*
 * Holds one language string, serialized under the field name "lang".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UiLanguageRequest(
    @SerialName("lang") val language: String,
)
