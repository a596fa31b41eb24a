/*
 * Holds one console command for kotlinx.serialization; every field has a default, so absent keys
 * still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConsoleCommandEntry(
    val name: String = "",
    val aliases: List<String> = emptyList(),
    val description: String = "",
    val help: String? = null,
    val permissionLevel: Int = 0
)
