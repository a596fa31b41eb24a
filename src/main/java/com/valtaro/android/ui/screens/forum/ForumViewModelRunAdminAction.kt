package com.valtaro.android.ui.screens.forum

internal class ForumViewModelRunAdminAction(
    private val block: suspend () -> Unit,
    private val viewModel: ForumViewModel,
    private val success: String
) {
    suspend operator fun invoke() {
        try {
            block()
            // Both paths clear busyAction; the success message appears only if the block
            // returns normally.
            viewModel._ui.value = viewModel._ui.value.copy(busyAction = null, actionMessage = success)
        } catch (exception: Throwable) {
            viewModel._ui.value = viewModel._ui.value.copy(busyAction = null, error = viewModel.friendlyForumError(exception, "Forum action failed"))
        }
    }
}
