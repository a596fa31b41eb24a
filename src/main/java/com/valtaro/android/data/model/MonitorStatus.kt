/*
 * Holds a monitor's status as decoded by kotlinx.serialization. Every property has a default, so
 * missing JSON keys decode to false, an empty string, an empty list or null. Computed properties
 * combine the online flag, granted scopes and listed capabilities to gate features.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys "attached", "monitorVersion" and "status" fill paired, version and runtime.
 */
@Serializable
data class MonitorStatus(
    @SerialName("attached") val paired: Boolean = false,
    val online: Boolean = false,
    @SerialName("monitorVersion") val version: String = "",
    val monitorId: String = "",
    val lastSeenUtc: String = "",
    val os: String = "",
    val lifecycleMode: String = "",
    val scheduleSource: String = "",
    val capabilities: List<String> = emptyList(),
    val scopes: List<String> = emptyList(),
    val canStart: Boolean = false,
    val canStop: Boolean = false,
    val canRestart: Boolean = false,
    @SerialName("status") val runtime: MonitorRuntimeStatus = MonitorRuntimeStatus(),
    val latestRestart: MonitorRestartStatus? = null,
    val latestLifecycle: MonitorControlOperation? = null,
    val agentId: String = "", val agentType: String = "", val agentStatus: String = "",
    val canonicalTarget: String? = null, val sessionCreatedAt: String? = null, val lastHeartbeatAt: String? = null
) {
    val serverRunning: Boolean get() = runtime.serverRunning
    /**
     * Each feature gate needs all three conditions. For example, being online with
     * "monitor:console" but without "console.stream" gives false.
     */
    val canConsole: Boolean
        get() = online && scopes.contains("monitor:console") && capabilities.contains("console.stream")
    val canSettings: Boolean
        get() = online && scopes.contains("monitor:config:read") && capabilities.contains("settings.safe.v1")
    val canBackups: Boolean
        get() = online && scopes.contains("monitor:backups") && capabilities.contains("backups.smart.v1")
    /**
     * A null latestRestart gives a null state, which is not in the set, so this is false.
     */
    val restartActive: Boolean
        get() = latestRestart?.state in setOf(
            "pending", "sent", "scheduled", "stopping", "starting", "dispatch_unknown"
        )
    // Alias of lastSeenUtc.
    val uptime: String get() = lastSeenUtc
}
