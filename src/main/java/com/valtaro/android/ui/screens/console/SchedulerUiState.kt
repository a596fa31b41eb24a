package com.valtaro.android.ui.screens.console

import com.valtaro.android.data.model.ScheduledTask
import com.valtaro.android.data.model.SchedulerPreviewResponse

/** Scheduler dialog UI state. */
data class SchedulerUiState(
    val tasks: List<ScheduledTask> = emptyList(),
    val isLoading: Boolean = true,
    val busyAction: String? = null,
    val isPreviewing: Boolean = false,
    val preview: SchedulerPreviewResponse? = null,
    val error: String? = null,
    val successMessage: String? = null,
)
