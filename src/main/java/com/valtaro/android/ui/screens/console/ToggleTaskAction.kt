/*
 * Click handler that asks the view model to toggle one task on the server named by the slug.
 */
package com.valtaro.android.ui.screens.console

import com.valtaro.android.data.model.ScheduledTask

internal class ToggleTaskAction(private val viewModel: SchedulerViewModel, private val serverSlug: String, private val task: ScheduledTask) : Function0<kotlin.Unit> {
    override fun invoke() {
        viewModel.toggleTask(serverSlug, task)
    }
}
