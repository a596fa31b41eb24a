package com.valtaro.android.ui.screens.monitor

import com.valtaro.android.data.model.MonitorConfigProperty
import com.valtaro.android.data.model.MonitorSafeSettings

/**
 * Hosted serverconfig properties; originalValues is the baseline of the last load or save, by name.
 */
data class MonitorSettingsUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val successMessage: String? = null,
    val isSaving: Boolean = false,
    val settings: MonitorSafeSettings? = null,
    val properties: List<MonitorConfigProperty> = emptyList(),
    val originalValues: Map<String, String> = emptyMap(),
)
