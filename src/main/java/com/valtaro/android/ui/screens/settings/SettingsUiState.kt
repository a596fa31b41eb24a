package com.valtaro.android.ui.screens.settings

import com.valtaro.android.data.model.AuditLogEntry
import com.valtaro.android.data.model.DiscordConfig
import com.valtaro.android.data.model.DonorView
import com.valtaro.android.data.model.EconomyRole
import com.valtaro.android.data.model.LuaPlugin
import com.valtaro.android.data.model.PermissionMap
import com.valtaro.android.data.model.ServerConfig
import com.valtaro.android.data.model.TenantMember
import com.valtaro.android.data.model.TenantPlugin

/**
 * UI state for the Settings screen.
 */
data class SettingsUiState(
    val isLoading: Boolean = true,
    val error: String? = null,

    /** Active tab, "Server Config" by default. */
    val selectedSection: String = "Server Config",

    // ── Server Config ────────────────────────────────────────────────────────
    val serverConfig: ServerConfig? = null,
    val isSavingConfig: Boolean = false,
    val configSaved: Boolean = false,

    // ── Agent ────────────────────────────────────────────────────────────────
    val agentVersion: String? = null,
    val agentAutoUpdate: Boolean = false,

    // ── Transfer / trade ────────────────────────────────────────────────────
    val crossTransferTargets: List<String> = emptyList(),

    // ── Discord ──────────────────────────────────────────────────────────────
    val discordConfig: DiscordConfig? = null,

    // ── Members ──────────────────────────────────────────────────────────────
    val members: List<TenantMember> = emptyList(),
    val myRole: String = "Member",

    // ── Economy ──────────────────────────────────────────────────────────────
    val economyRoles: List<EconomyRole> = emptyList(),
    val donors: List<DonorView> = emptyList(),

    // ── Plugins ──────────────────────────────────────────────────────────────
    val plugins: List<TenantPlugin> = emptyList(),
    val luaPlugins: List<LuaPlugin> = emptyList(),

    // ── Permissions ──────────────────────────────────────────────────────
    val permissions: PermissionMap? = null,

    // ── Audit ────────────────────────────────────────────────────────────
    val auditLog: List<AuditLogEntry> = emptyList(),

    // ── Config download ───────────────────────────────────────────────────
    val configDownloaded: Boolean = false,
    val configDownloadPath: String? = null,

    // ── Feedback ──────────────────────────────────────────────────────────
    /** Result of the last save, toggle or download. */
    val message: String? = null
)
