/*
 * Click handler that marks one task for deletion by storing it in a shared state holder that
 * others observe.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.ScheduledTask

internal class DeleteTaskAction(private val task: ScheduledTask, private val deletingTask: MutableState<ScheduledTask?>) : Function0<kotlin.Unit> {
    override fun invoke() {
        deletingTask.value = task
    }
}
