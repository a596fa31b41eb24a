/*
 * Serializable record of one catalog entry: text metadata, nested commands and settings, file
 * name, byte size and update time.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so missing keys decode as empty text, empty lists or zero.
 */
@Serializable
data class LuaCatalogEntry(
    val id: String = "",
    val name: String = "",
    val author: String = "",
    val description: String = "",
    val version: String = "",
    val icon: String = "",
    val tags: List<String> = emptyList(),
    val readme: String = "",
    val changelog: String = "",
    val commands: List<LuaCatalogCommand> = emptyList(),
    val settings: List<LuaSettingField> = emptyList(),
    val fileName: String = "",
    val sizeBytes: Long = 0L,
    val updatedAt: String = ""
)
