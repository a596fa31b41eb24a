/*
 * Holds everything a monitor screen shows in one immutable value: messages, pairing, status,
 * console lines and ports, each with its own loading flag.
 */
package com.valtaro.android.ui.screens.monitor

import com.valtaro.android.data.model.MonitorConsoleLine
import com.valtaro.android.data.model.MonitorPort
import com.valtaro.android.data.model.MonitorPortReport
import com.valtaro.android.data.model.MonitorStatus

/**
 * isLoading starts as true, so a new state reads as loading before any fetch, and selectedTab
 * starts at 0.
 */
data class MonitorUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val successMessage: String? = null,
    val pairCode: String? = null,
    val isPairing: Boolean = false,
    val status: MonitorStatus? = null,
    val consoleLines: List<MonitorConsoleLine> = emptyList(),
    val consoleOnline: Boolean = false,
    val isConsoleLoading: Boolean = false,
    val ports: List<MonitorPort> = emptyList(),
    val portReport: MonitorPortReport? = null,
    val isPortsLoading: Boolean = false,
    val selectedTab: Int = 0,
    val actionInProgress: String? = null
)
