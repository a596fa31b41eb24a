/*
 * Lazy list item showing the mail error from the inbox state.
 */
package com.valtaro.android.ui.screens.inbox

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class MailErrorItem(private val state: InboxUiState) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Null mailError becomes an empty string.
        PartialError("Mail", state.mailError.orEmpty())
    }
}
