package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** Update a single config property value */
@Serializable
data class XmlConfigPropertyUpdate(
    val name: String,
    val value: String,
)
