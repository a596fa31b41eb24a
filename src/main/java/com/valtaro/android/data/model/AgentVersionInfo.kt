package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Per-guild agent update status.
 */
@Serializable
data class AgentVersionInfo(
    /** Currently running agent version */
    @SerialName("running")
    val agentVersion: String = "",
    /** Latest available agent version */
    @SerialName("latest")
    val latestVersion: String = "",
    /** True when an agent update is available */
    val updateAvailable: Boolean = false,
    /** Per-guild auto-update toggle */
    val autoUpdate: Boolean = false,
    /** True when the agent is online */
    val online: Boolean = false,
    /** Staged release, or empty if none */
    val staged: String = "",
    /** True when the staged release has been downloaded */
    val downloaded: Boolean = false,
    /** True when the auto-update toggle may be changed */
    val canToggleAutoUpdate: Boolean = false
)
