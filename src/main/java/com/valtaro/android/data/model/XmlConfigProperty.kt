package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** Single property entry of the XML config */
@Serializable
data class XmlConfigProperty(
    val index: Int = 0,
    val name: String = "",
    val value: String = "",
    val desc: String = "",
)
