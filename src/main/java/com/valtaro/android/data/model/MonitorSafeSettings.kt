/*
 * Holds a server settings snapshot that kotlinx.serialization decodes from a JSON object, with
 * mostly snake_case keys mapped to camelCase properties through @SerialName.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when a key is absent, and the value
 * becomes an empty string, zero, false or an empty list. A caller therefore cannot tell a missing
 * key from a real zero or empty value. For telnet the class has only the telnetPasswordSet flag
 * and no password property, while the sandbox entry has both the sandboxCodeSet flag and the
 * sandboxCode string.
 */
@Serializable
data class MonitorSafeSettings(
    val available: List<String> = emptyList(),
    val properties: List<MonitorConfigProperty> = emptyList(),
    @SerialName("server_name") val serverName: String = "",
    @SerialName("server_description") val serverDescription: String = "",
    @SerialName("server_website_url") val serverWebsiteUrl: String = "",
    @SerialName("server_port") val serverPort: Int = 0,
    @SerialName("server_max_player_count") val serverMaxPlayerCount: Int = 0,
    @SerialName("game_world") val gameWorld: String = "",
    @SerialName("game_name") val gameName: String = "",
    @SerialName("game_difficulty") val gameDifficulty: Int = 0,
    @SerialName("day_night_length") val dayNightLength: Int = 0,
    @SerialName("day_light_length") val dayLightLength: Int = 0,
    @SerialName("blood_moon_frequency") val bloodMoonFrequency: Int = 0,
    @SerialName("blood_moon_range") val bloodMoonRange: Int = 0,
    @SerialName("blood_moon_warning") val bloodMoonWarning: Int = 0,
    @SerialName("telnet_enabled") val telnetEnabled: Boolean = false,
    @SerialName("telnet_port") val telnetPort: Int = 0,
    @SerialName("telnet_password_set") val telnetPasswordSet: Boolean = false,
    @SerialName("server_visibility") val serverVisibility: Int = 0,
    val region: String = "",
    val language: String = "",
    @SerialName("world_gen_seed") val worldGenSeed: String = "",
    @SerialName("world_gen_size") val worldGenSize: Int = 0,
    @SerialName("web_dashboard_enabled") val webDashboardEnabled: Boolean = false,
    @SerialName("web_dashboard_port") val webDashboardPort: Int = 0,
    @SerialName("sandbox_code_set") val sandboxCodeSet: Boolean = false,
    @SerialName("sandbox_code") val sandboxCode: String = "",
)
