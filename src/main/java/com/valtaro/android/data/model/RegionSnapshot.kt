/*
 * Serializable record of one folder capture, with its file count, byte total, trigger, note and
 * UTC capture time kept as text.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegionSnapshot(
    val id: Int = 0,
    val folder: String = "",
    val fileCount: Int = 0,
    val totalBytes: Long = 0,
    val trigger: String = "",
    val note: String = "",
    val capturedAtUtc: String = ""
)
