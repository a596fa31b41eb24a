/*
 * Holds one server's status as decoded by kotlinx.serialization, mapping the JSON keys serverSlug,
 * serverName and online onto slug, name and isOnline, with every property defaulted so a missing
 * key decodes to an empty string, false, zero, null or "unknown".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three port properties are nullable, so an absent port stays distinguishable from port zero,
 * unlike playerCount, where absence and zero both read as 0.
 */
@Serializable
data class ServerSummary(
    @SerialName("serverSlug") val slug: String = "",
    @SerialName("serverName") val name: String = "",
    @SerialName("online") val isOnline: Boolean = false,
    val playerCount: Int = 0,
    val plan: String = "",
    val tenantSlug: String = "",
    val tenantName: String = "",
    val agentVersion: String = "",
    val latestVersion: String = "",
    val updateAvailable: Boolean = false,
    val pinned: Boolean = false,
    val managed: Boolean = false,
    val monitorOnline: Boolean = false,
    val hostOs: String = "",
    val gamePort: Int? = null,
    val telnetPort: Int? = null,
    val dashboardPort: Int? = null,
    val lifecycleState: String = "unknown",
    val desiredState: String = "unknown",
    val serverRunning: Boolean = false,
    val powerAvailable: Boolean = false,
    val lifecycleBusy: Boolean = false,
    val canStart: Boolean = false,
    val canStop: Boolean = false,
    val canRestart: Boolean = false
)
