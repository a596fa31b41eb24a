package com.valtaro.android.ui.navigation

/** Details of the active server; every field defaults to an empty value. */
data class ServerContext(
    val serverSlug: String = "",
    val serverName: String = "",
    val online: Boolean = false,
    val tenantSlug: String = "",
    val tenantName: String = "",
    val plan: String = "",
    val playerCount: Int = 0,
    val monitorAttached: Boolean = false,
    val monitorOnline: Boolean = false,
    val powerAvailable: Boolean = false,
)
