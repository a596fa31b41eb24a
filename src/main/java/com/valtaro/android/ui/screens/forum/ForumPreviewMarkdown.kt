/*
 * Asks the view model for a markdown preview each time the body text changes.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun ForumPreviewMarkdown(vm: ForumViewModel, bodyMarkdown: String) {
    LaunchedEffect(bodyMarkdown) {
        vm.previewMarkdown(bodyMarkdown)
    }
}
