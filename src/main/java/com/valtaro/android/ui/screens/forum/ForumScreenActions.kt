/*
 * Draws the forum's top-bar action icons from ForumUiState: a notification bell for signed-in
 * users and a report flag for forum admins. Each icon sits in a BadgedBox whose count badge
 * appears only when the count is above zero. Tapping the bell loads notifications and sets the
 * caller's showNotifications flag, while tapping the flag calls the optional admin callback.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FlagCircle
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeSteel

@Composable
fun ForumScreenActions(
    ui: State<ForumUiState>,
    vm: ForumViewModel,
    showNotifications: MutableState<Boolean>,
    onNavigateToAdmin: (() -> Unit)?,
) {
    if (ui.value.signedIn) {
        BadgedBox(
            badge = {
                if (ui.value.notificationCount > 0) Badge {
                    // Counts above 99 are capped, so 150 shows "99+" while 99 shows "99".
                    Text(
                        if (ui.value.notificationCount > 99) "99+" else "${ui.value.notificationCount}",
                        fontSize = 9.sp
                    )
                }
            },
        ) {
            // The view model is asked to load notifications before the flag is set to true, and
            // nothing here sets it back to false.
            IconButton(onClick = { vm.loadNotifications(); showNotifications.value = true }) {
                Icon(
                    Icons.Outlined.Notifications,
                    contentDescription = "Notifications",
                    tint = RefugeSteel
                )
            }
        }
    }
    if (ui.value.isForumAdmin) {
        BadgedBox(
            badge = {
                if (ui.value.openReports > 0) Badge {
                    // Unlike the notification badge, the open-report count is shown uncapped.
                    Text(
                        "${ui.value.openReports}",
                        fontSize = 9.sp
                    )
                }
            },
        ) {
            // When onNavigateToAdmin is null the button still shows, but tapping it does nothing.
            IconButton(onClick = { onNavigateToAdmin?.invoke() }, modifier = Modifier.size(36.dp)) {
                Icon(
                    Icons.Outlined.FlagCircle,
                    contentDescription = "Forum Admin",
                    tint = RefugeAmber
                )
            }
        }
    }
}
