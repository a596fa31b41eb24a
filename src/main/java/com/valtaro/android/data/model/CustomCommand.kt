/*
 * Describes one command as a serializable record whose fields all have defaults, so input missing
 * any key still decodes: kind becomes text, cooldown zero, and enabled true.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CustomCommand(
    val trigger: String = "",
    val kind: String = "text",
    val response: String = "",
    val cooldownSeconds: Int = 0,
    val enabled: Boolean = true,
    val consoleTemplate: String = "",
    val panelGroup: String = "",
    val description: String = "",
    val url: String = "",
    val sprite: String = ""
)
