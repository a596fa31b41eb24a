/*
 * A 36 dp bell icon button. A tap sets the shared notifications flag to true and asks the view
 * model to load notifications; the flag lives outside this class.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class NotificationsButton(
    private val vm: ForumViewModel,
    private val showNotifications: MutableState<Boolean>,
) {
    @Composable
    operator fun BoxScope.invoke() {
        // The flag is set before the load call, and the icon has no content description.
        IconButton(
            onClick = {
                showNotifications.value = true
                vm.loadNotifications()
            },
            modifier = Modifier.size(36.dp),
            content = { Icon(Icons.Filled.Notifications, contentDescription = null) },
        )
    }
}
