/*
 * Defines a serializable item record whose JSON keys name, localName and stack map onto
 * differently named properties.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes; hasIcon alone defaults to
 * true, and icon is the only nullable field.
 */
@Serializable
data class ItemEntry(
    val id: Int = 0,
    @SerialName("name") val itemName: String = "",
    @SerialName("localName") val displayName: String = "",
    val description: String = "",
    @SerialName("stack") val stackSize: Int = 0,
    val icon: String? = null,
    val tint: String = "",
    val isBlock: Boolean = false,
    val hasIcon: Boolean = true,
    val hasQuality: Boolean = false,
    val hidden: Boolean = false,
    val qualities: List<String> = emptyList(),
)
