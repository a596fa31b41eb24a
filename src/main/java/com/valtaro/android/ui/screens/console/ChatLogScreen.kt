package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.data.model.ChatMessage
import com.valtaro.android.ui.components.DarkCard
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel

/**
 * In-game chat of a server: searchable, refreshed every 5 s while shown, with "load more" for
 * older lines and a field that says a message as the server.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatLogScreen(
    serverSlug: String,
    onBackClick: () -> Unit,
    viewModel: ChatLogViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    var draft by remember { mutableStateOf("") }

    LaunchedEffect(serverSlug) { viewModel.loadMessages(serverSlug) }
    DisposableEffect(serverSlug) {
        viewModel.startLivePoll(serverSlug)
        StopLivePollOnDispose(viewModel)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("CHAT LOG", fontWeight = FontWeight.Bold, letterSpacing = 1.sp) },
                navigationIcon = { BackNavigationButton(onBackClick).Content() },
                actions = { with(RefreshButton(viewModel, serverSlug)) { Content() } },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = refugePanel, titleContentColor = refugeBone,
                    navigationIconContentColor = refugeBone, actionIconContentColor = refugeAmber,
                ),
            )
        },
        containerColor = refugeMidnight,
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = uiState.value.searchQuery,
                onValueChange = SearchQueryReference(viewModel),
                placeholder = { Text("Search name, message or ID") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
            )
            Column(Modifier.weight(1f)) {
                when {
                    uiState.value.isLoading && uiState.value.messages.isEmpty() -> LoadingState("Loading chat…")
                    uiState.value.error != null && uiState.value.messages.isEmpty() ->
                        ErrorState(uiState.value.error ?: "") { viewModel.refresh(serverSlug) }
                    else -> LazyColumn(
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        if (uiState.value.filteredMessages.isEmpty()) {
                            item { Text("No messages.", color = refugeAsh, fontSize = 12.sp) }
                        }
                        items(uiState.value.filteredMessages.size) { with(ChatMessageItemContent(uiState.value.filteredMessages)) { Content(it) } }
                        if (uiState.value.hasMore) {
                            item {
                                TextButton(
                                    onClick = { viewModel.loadMore(serverSlug) },
                                    enabled = !uiState.value.isLoadingMore,
                                    modifier = Modifier.fillMaxWidth(),
                                ) { Text(if (uiState.value.isLoadingMore) "Loading…" else "Load more", color = refugeAmber) }
                            }
                        }
                    }
                }
            }
            uiState.value.sendMessage?.let { text -> ChatSendStatusText(text, uiState).Content() }
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                OutlinedTextField(
                    value = draft,
                    onValueChange = { draft = it; viewModel.clearSendMessage() },
                    placeholder = { Text("Say as server…") },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                )
                IconButton(
                    onClick = {
                        viewModel.send(serverSlug, draft)
                        draft = ""
                    },
                    enabled = draft.isNotBlank() && !uiState.value.isSending,
                ) { SendButtonContent(uiState).Content() }
            }
        }
    }
}

@Composable
internal fun ChatMessageCard(message: ChatMessage) {
    DarkCard(padding = 10.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                message.playerName.ifBlank { message.platformId },
                color = refugeBone, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f),
            )
            ChatMessageChannelLabel(message, if (message.channel.isBlank()) refugeAsh else accentCyan).Content()
            Text(message.atUtc.substringAfter('T').take(5), color = refugeAsh, fontSize = 10.sp)
        }
        Text(message.message, color = refugeBone, fontSize = 13.sp)
    }
}
