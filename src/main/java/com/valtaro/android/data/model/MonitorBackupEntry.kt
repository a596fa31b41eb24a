/*
 * Holds one backup record decoded with kotlinx.serialization, mapping snake_case JSON keys such as
 * created_at onto Kotlin properties.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes, with empty text,
 * zero counts or an empty component list.
 */
@Serializable
data class MonitorBackupEntry(
    val id: String = "",
    @SerialName("created_at") val createdAt: String = "",
    val description: String = "",
    @SerialName("server_name") val serverName: String = "",
    @SerialName("game_world") val gameWorld: String = "",
    @SerialName("game_name") val gameName: String = "",
    val components: List<String> = emptyList(),
    @SerialName("file_count") val fileCount: Int = 0,
    val bytes: Long = 0L,
    @SerialName("archive_bytes") val archiveBytes: Long = 0L,
)
