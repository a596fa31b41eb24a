package com.valtaro.android.ui.screens.notifications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.read
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/** Forum notifications with the unread count; a row opens its topic and marks it read. */
@Composable
fun NotificationsScreen(
    tenantSlug: String,
    onBack: () -> Unit,
    onOpenForumTopic: (Int) -> Unit,
    vm: NotificationsViewModel = hiltViewModel(),
) {
    val state by vm.s.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    LaunchedEffect(tenantSlug) { vm.load() }
    LaunchedEffect(state.message) { state.message?.let { snackbar.showSnackbar(it) } }

    ScreenScaffold(
        title = "NOTIFICATIONS",
        subtitle = if (state.unread > 0) "${state.unread} unread" else "All caught up",
        onNavigateBack = onBack,
        actions = {
            if (state.unread > 0) {
                IconButton(onClick = vm::markAllRead, enabled = !state.markingAll) {
                    Icon(Icons.Filled.DoneAll, contentDescription = "Mark all read")
                }
            }
            IconButton(onClick = vm::load) { Icon(Icons.Filled.Refresh, contentDescription = "Refresh") }
        },
    ) {
        Box(Modifier.fillMaxSize()) {
            when {
                state.loading && state.items.isEmpty() -> LoadingState("Loading notifications…")
                state.error != null && state.items.isEmpty() -> ErrorState(state.error.orEmpty(), vm::load)
                state.items.isEmpty() -> EmptyState(Icons.Filled.Notifications, "No notifications")
                else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 6.dp)) {
                    items(state.items, key = { it.id }) { item ->
                        val unread = !item.read
                        Card(
                            onClick = {
                                vm.markRead(item)
                                if (item.topicId > 0) onOpenForumTopic(item.topicId)
                            },
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp),
                            colors = CardDefaults.cardColors(containerColor = refugePanel),
                        ) {
                            Row(Modifier.fillMaxWidth().padding(start = 10.dp, top = 9.dp, bottom = 9.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text(
                                        item.topicTitle.ifBlank { "Forum activity" },
                                        fontWeight = if (unread) FontWeight.Bold else FontWeight.Medium,
                                        color = refugeBone,
                                    )
                                    Text("${item.actorName} · ${item.type.replace('_', ' ')}", style = MaterialTheme.typography.bodySmall, color = refugeAsh)
                                    Text(item.createdAtUtc.replace('T', ' ').take(19), style = MaterialTheme.typography.labelSmall, color = refugeAsh)
                                }
                                if (unread) {
                                    IconButton(onClick = { vm.markRead(item) }, enabled = item.id !in state.busyIds) {
                                        Icon(Icons.Filled.DoneAll, contentDescription = "Mark read", tint = refugeAmber, modifier = Modifier.size(18.dp))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
        }
    }
}
