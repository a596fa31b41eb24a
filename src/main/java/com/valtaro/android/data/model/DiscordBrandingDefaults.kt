package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so JSON missing any of these keys still decodes.
 */
@Serializable
data class DiscordBrandingDefaults(
    val statusFooter: String = "",
    val onlineFooter: String = "",
    val footerIcon: String = "",
    val thumbnail: String = "",
    val statusColorPopulated: String = "",
    val statusColorEmpty: String = "",
    val onlineColor: String = "",
    val offlineColor: String = "",
    val joinColor: String = "",
    val leaveColor: String = "",
    val anticheatColor: String = "",
    val donorColor: String = "",
    val descriptionTemplate: String = "",
    val descriptionEmptyTemplate: String = "",
)
