/*
 * Click handler that marks one task to be run by storing it in a shared state holder.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.ScheduledTask

internal class RunTaskAction(private val task: ScheduledTask, private val runningTask: MutableState<ScheduledTask?>) : Function0<kotlin.Unit> {
    override fun invoke() {
        runningTask.value = task
    }
}
