/*
 * Indexed lazy-list item content: for each index it draws a UnifiedMailRow for that message, with
 * onMail and onDelete bound to it.
 */
package com.valtaro.android.ui.screens.inbox

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.MailMessage

private class MailFeedItemContent(
    private val items: List<MailMessage>,
    private val onMail: (MailMessage) -> Unit,
    private val onDelete: (MailMessage) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // Index must lie within items; otherwise this throws.
        val item = items[index]
        UnifiedMailRow(
            item,
            { onMail(item) },
            { onDelete(item) },
        )
    }
}
