/*
 * Renders one forum-ban row of a lazy list as a card, plus a dialog for lifting that ban when the
 * card's content raises the shared showConfirm flag. The flag is created here and handed to
 * ForumBanCardContent, which opens the dialog. ForumBanDismissAction clears it, and
 * ForumBanLiftAction acts on it. The dialog's busy state comes from ui.busyAction matching this
 * account's unban key.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.ForumBanEntry
import com.valtaro.android.ui.theme.refugePanel

@Composable
@Suppress("ktlint")
internal fun LazyItemScope.BansTabItemContent(items: List<ForumBanEntry>, index: Int, ui: ForumUiState, vm: ForumViewModel) {
    val entry = items[index]
    // Keyed on entry.id, so a recycled slot that shows a different ban starts with its dialog
    // closed.
    val showConfirm = remember(entry.id) { mutableStateOf(false) }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 3.dp),
        colors = CardDefaults.cardColors(containerColor = refugePanel),
    ) {
        ForumBanCardContent(entry, showConfirm)
    }
    if (showConfirm.value) {
        val message = "All active forum-ban rows for ${entry.displayName} " +
            "will be lifted; history remains."
        // Busy while the unban for this account is in progress
        val unbanning = ui.busyAction == "unban-${entry.accountId}"
        val onDismissConfirm = remember(showConfirm) { ForumBanDismissAction(showConfirm) }
        // Rebuilt whenever vm or entry changes, so the lift action always uses the ban currently
        // shown in this row.
        val onLiftBan = remember(showConfirm, vm, entry) { ForumBanLiftAction(vm, entry, showConfirm) }
        ConfirmAdminDialog(
            title = "Lift forum ban?",
            body = message,
            confirm = "Lift ban",
            busy = unbanning,
            onDismiss = onDismissConfirm,
            onConfirm = onLiftBan,
        )
    }
}
