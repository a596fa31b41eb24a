/*
 * Draws one entry of a lazy task list as a card and passes it the busy action read from the shared
 * UI state. Four handlers only write the task into a state holder for other code to act on, while
 * the toggle handler calls the view model at once.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.valtaro.android.data.model.ScheduledTask

class TaskItemContent(private val items: List<Any?>, private val viewModel: SchedulerViewModel, private val serverSlug: String, private val uiState: State<SchedulerUiState>, private val editingTask: MutableState<ScheduledTask?>, private val deletingTask: MutableState<ScheduledTask?>, private val testingTask: MutableState<ScheduledTask?>, private val runningTask: MutableState<ScheduledTask?>) {
    // One card of the task list; the callbacks are remembered per task.
    @Composable
    operator fun invoke(receiver: LazyItemScope, index: Int) {
        // Throws ClassCastException if the list holds anything other than a ScheduledTask.
        val task = items[index] as ScheduledTask
        ScheduledTaskCard(
            task,
            uiState.value.busyAction,
            remember(viewModel, serverSlug, task) { ToggleTaskAction(viewModel, serverSlug, task) },
            remember(task) { EditTaskAction(task, editingTask) },
            remember(task) { DeleteTaskAction(task, deletingTask) },
            remember(task) { TestTaskAction(task, testingTask) },
            remember(task) { RunTaskAction(task, runningTask) }
        )
    }
}
