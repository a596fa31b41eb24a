/*
 * Holds a panel's display settings, decoded with kotlinx.serialization from an object whose
 * snake_case keys @SerialName maps to camelCase properties. Every property has a default, so a
 * payload that lacks any key still decodes: text fields become empty strings, panelEnabled becomes
 * true, the other flags become false, and imageKeys becomes an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * panelLinksJson, tabExtrasJson, tabsJson and serverInfoConfig stay plain strings and are not
 * decoded into objects here. When their key is absent they default to the JSON literals "[]" or
 * "{}", so the text is never blank.
 */
@Serializable
data class PanelConfig(
    @SerialName("header_title") val headerTitle: String = "",
    @SerialName("header_motto") val headerMotto: String = "",
    @SerialName("read_all") val readAll: String = "",
    @SerialName("tab1_name") val tab1Name: String = "",
    @SerialName("tab1_title") val tab1Title: String = "",
    @SerialName("tab1_content") val tab1Content: String = "",
    @SerialName("tab4_name") val tab4Name: String = "",
    @SerialName("tab4_title") val tab4Title: String = "",
    @SerialName("tab4_content") val tab4Content: String = "",
    @SerialName("panel_links_json") val panelLinksJson: String = "[]",
    @SerialName("panel_links_feed_url") val panelLinksFeedUrl: String = "",
    @SerialName("discord_invite_url") val discordInviteUrl: String = "",
    @SerialName("header_logo_image_key") val headerLogoImageKey: String = "",
    @SerialName("header_logo_full") val headerLogoFull: Boolean = false,
    @SerialName("accent_color") val accentColor: String = "",
    @SerialName("tab_extras_json") val tabExtrasJson: String = "{}",
    @SerialName("tabs_json") val tabsJson: String = "[]",
    @SerialName("server_info_enabled") val serverInfoEnabled: Boolean = false,
    @SerialName("server_info_config") val serverInfoConfig: String = "{}",
    @SerialName("panel_enabled") val panelEnabled: Boolean = true,
    @SerialName("image_keys") val imageKeys: List<String> = emptyList(),
)
