package com.valtaro.android.ui.screens.discord

import com.valtaro.android.data.model.DiscordBranding
import com.valtaro.android.data.model.DiscordBrandingDefaults
import com.valtaro.android.data.model.DiscordChannelEntry
import com.valtaro.android.data.model.DiscordChannelsConfig
import com.valtaro.android.data.model.DiscordConfig
import com.valtaro.android.data.model.DiscordRoleEntry

/** Discord-config page UI state. */
data class DiscordConfigUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val action: String? = null,
    val error: String? = null,
    val successMessage: String? = null,
    /** Loaded Discord config; null until it has been fetched. */
    val config: DiscordConfig? = null,
    val serverChannelsConfig: DiscordChannelsConfig = DiscordChannelsConfig(),
    /** Roles available for the in-page role pickers. */
    val availableRoles: List<DiscordRoleEntry> = emptyList(),
    /** Channels available for the in-page channel pickers. */
    val availableChannels: List<DiscordChannelEntry> = emptyList(),
    val channelsHint: String? = null,
    val rolesError: String? = null,
    val branding: DiscordBranding = DiscordBranding(),
    val brandingDefaults: DiscordBrandingDefaults = DiscordBrandingDefaults(),
)
