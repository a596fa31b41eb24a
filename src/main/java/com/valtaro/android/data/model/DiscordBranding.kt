package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Null text, colors and labels fall back to the server defaults; a null show flag reads as shown.
 */
@Serializable
data class DiscordBranding(
    val enabled: Boolean = false,
    val footerText: String? = null,
    val thumbnailUrl: String? = null,
    val descriptionTemplate: String? = null,
    val descriptionEmptyTemplate: String? = null,
    val statusColorPopulated: String? = null,
    val statusColorEmpty: String? = null,
    val onlineColor: String? = null,
    val offlineColor: String? = null,
    val joinColor: String? = null,
    val leaveColor: String? = null,
    val anticheatColor: String? = null,
    val donorColor: String? = null,
    val labelPlayers: String? = null,
    val labelUptime: String? = null,
    val labelBloodmoon: String? = null,
    val labelFps: String? = null,
    val labelZombies: String? = null,
    val labelAnimals: String? = null,
    val labelConnect: String? = null,
    val labelOnlineList: String? = null,
    val showPlayers: Boolean? = null,
    val showUptime: Boolean? = null,
    val showBloodmoon: Boolean? = null,
    val showFps: Boolean? = null,
    val showZombies: Boolean? = null,
    val showAnimals: Boolean? = null,
    val showConnect: Boolean? = null,
    val showOnlineList: Boolean? = null,
)
