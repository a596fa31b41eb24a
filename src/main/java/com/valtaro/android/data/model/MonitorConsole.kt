/*
 * Carries a console state: an online flag, a next counter and its lines.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * With no keys present, this decodes as offline, empty and zero.
 */
@Serializable
data class MonitorConsole(
    val online: Boolean = false,
    val next: Long = 0,
    val lines: List<MonitorConsoleLine> = emptyList()
)
