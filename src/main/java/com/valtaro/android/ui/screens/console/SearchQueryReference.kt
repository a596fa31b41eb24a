/*
 * Lets the view model's search setter be passed as a plain (String) -> Unit callback.
 */
package com.valtaro.android.ui.screens.console

/**
 * Function reference to [ChatLogViewModel.setSearchQuery].
 */
internal class SearchQueryReference(
    private val viewModel: ChatLogViewModel
) : (String) -> Unit {
    override operator fun invoke(
        query: String
    ) {
        // Each query is forwarded unchanged.
        viewModel.setSearchQuery(query)
    }
}
