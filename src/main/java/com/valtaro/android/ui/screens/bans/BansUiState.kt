/*
 * Holds the whole immutable state of the bans screen: both lists with their source text and
 * agent-offline flags, busy flags, message slots, the selected tab and Discord allowlist sync
 * data.
 */
package com.valtaro.android.ui.screens.bans

import com.valtaro.android.data.model.AllowlistSyncPreview
import com.valtaro.android.data.model.AllowlistSyncState
import com.valtaro.android.data.model.Ban
import com.valtaro.android.data.model.WhitelistEntry

/**
 * isLoading starts true, so the screen shows loading before the first request finishes.
 */
data class BansUiState(
    val isLoading: Boolean = true,
    val isMutating: Boolean = false,
    val error: String? = null,
    val notice: String? = null,
    // Bans tab
    val bans: List<Ban> = emptyList(),
    val bansSource: String = "",
    val bansAgentOffline: Boolean = false,
    // Whitelist tab
    val whitelist: List<WhitelistEntry> = emptyList(),
    val whitelistSource: String = "",
    val whitelistAgentOffline: Boolean = false,
    // Shared
    val selectedTab: Int = 0,
    val allowlistSync: AllowlistSyncState? = null,
    val allowlistSyncPreview: AllowlistSyncPreview? = null,
    val syncEnabled: Boolean = false,
    val syncRoleIds: Set<String> = emptySet()
)
