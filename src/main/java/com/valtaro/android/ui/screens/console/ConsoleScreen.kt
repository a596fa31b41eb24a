/*
 * Renders a terminal-styled console for one server, driven by the `uiState` flow of
 * `ConsoleViewModel`. On entry it starts polling for the given slug. It then shows either a
 * full-screen loading or error state, or a status row, the scrolling output list and a command
 * bar. The typed command text is local state in `ConsoleScreen`, while history, suggestions,
 * sending and output all live in the view model. Sending trims the text, hands it to `execute` and
 * clears the field. New lines scroll into view only while the user is already near the end of the
 * list.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.data.model.ConsoleCommandEntry
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.accentCyan

/**
 * These colours are private to this file; `TerminalPrompt` reuses the theme's `accentCyan` so that
 * echoed command lines match the input bar's accent.
 */
private val TerminalGreen = Color(0xFF00FF41)
private val TerminalDarkBg = Color(0xFF0D1117)
private val TerminalPrompt = accentCyan
private val TerminalSurface = Color(0xFF161B22)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConsoleScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    viewModel: ConsoleViewModel = hiltViewModel(),
) {
    // Collecting with the lifecycle means state updates are not gathered while the screen is below
    // the started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Only this screen owns the command text; the view model sees it through `suggestions`,
    // `execute` and the history callbacks.
    var commandText by remember { mutableStateOf("") }
    val listState = rememberLazyListState()

    // True while the last visible item is within three items of the end of the list
    val atBottom by remember {
        // `derivedStateOf` makes readers recompose only when the boolean flips, not on every
        // scroll frame. For example, with 10 items a last visible index of 7 gives 7 >= 7, which
        // is true, while index 6 gives false. An empty list counts as at the bottom.
        derivedStateOf {
            val info = listState.layoutInfo
            if (info.totalItemsCount == 0) true else (info.visibleItemsInfo.lastOrNull()?.index ?: 0) >= info.totalItemsCount - 3
        }
    }

    // Keyed on `serverSlug`, so polling is started again only if the slug changes, not on every
    // recomposition.
    LaunchedEffect(serverSlug) { viewModel.startPolling(serverSlug) }

    // Keyed on the line count, so it fires when lines are added or removed, but not when the list
    // is replaced by one of equal size. Because `atBottom` is checked first, a user who has
    // scrolled up is not pulled down; for instance, reading index 20 of 50 lines leaves the view
    // where it is.
    LaunchedEffect(uiState.outputLines.size) {
        if (uiState.outputLines.isNotEmpty() && atBottom) {
            listState.animateScrollToItem(uiState.outputLines.size - 1)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Server Console", color = TerminalGreen) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = TerminalGreen)
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.refresh(serverSlug) }) {
                        Icon(Icons.Filled.Refresh, "Refresh", tint = TerminalGreen)
                    }
                    IconButton(onClick = { viewModel.clearOutput() }) {
                        Icon(Icons.Filled.Delete, "Clear", tint = TerminalGreen)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TerminalSurface),
            )
        },
        containerColor = TerminalDarkBg,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(TerminalDarkBg),
        ) {
            // The full-screen loading and error states appear only while there is no output. Once
            // lines exist, an error moves into the status row so that earlier output stays
            // visible.
            when {
                uiState.isLoading && uiState.outputLines.isEmpty() -> LoadingState("Connecting to console...")
                // The `!!` rests on the null check just made in the same condition; retry calls
                // `refresh` with the same slug as the top-bar button.
                uiState.error != null && uiState.outputLines.isEmpty() -> ErrorState(uiState.error!!) { viewModel.refresh(serverSlug) }
                else -> {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .background(TerminalSurface)
                            .padding(horizontal = 12.dp, vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The single `streaming` flag picks both the label and its colour, green
                        // when live and orange otherwise.
                        Text(
                            if (uiState.streaming) "● LIVE" else "○ RECONNECTING",
                            color = if (uiState.streaming) TerminalGreen else Color(0xFFFFA500),
                            fontSize = 9.sp,
                        )
                        // The catalog message, when present, is cut to one line so the status row
                        // keeps a fixed height.
                        uiState.commandCatalogMessage?.let { msg ->
                            Spacer(Modifier.width(8.dp))
                            Text(msg, color = Color.Gray, fontSize = 9.sp, maxLines = 1)
                        }
                        // The weighted spacer pushes the error text to the right-hand end of the
                        // row, after the status and catalog text.
                        if (uiState.error != null && uiState.outputLines.isNotEmpty()) {
                            Spacer(Modifier.weight(1f))
                            Text(uiState.error!!, color = Color(0xFFFFA500), fontSize = 9.sp, maxLines = 1)
                        }
                    }

                    // `weight(1f)` lets the list take all the height left between the status row
                    // and the input bar.
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxWidth()
                            .background(TerminalDarkBg)
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        // The placeholder is itself a list item, so `totalItemsCount` is 1 here
                        // and `atBottom` stays true until real output arrives.
                        if (uiState.outputLines.isEmpty()) {
                            item {
                                Text("Waiting for console output…", color = Color.Gray, style = MaterialTheme.typography.bodySmall, fontFamily = FontFamily.Monospace)
                            }
                        } else {
                            items(uiState.outputLines) { line ->
                                ConsoleLine(line)
                            }
                        }
                    }

                    // Every keystroke calls `resetHistoryNavigation`, but text recalled through
                    // `onPrevious` or `onNext` is set directly and skips that reset. A null from
                    // either history call leaves the field unchanged. Suggestions are worked out
                    // again from the current text on each recomposition. Picking a suggestion
                    // replaces the whole field with the name and a trailing space, so the user can
                    // type arguments straight after it.
                    CommandInputBar(
                        value = commandText,
                        onValueChange = { commandText = it; viewModel.resetHistoryNavigation() },
                        onSend = {
                            val cmd = commandText.trim()
                            if (cmd.isNotEmpty()) {
                                viewModel.execute(serverSlug, cmd)
                                commandText = ""
                            }
                        },
                        isSending = uiState.isSending,
                        suggestions = viewModel.suggestions(commandText),
                        onSuggestionClick = { commandText = "${it.name} " },
                        onPrevious = { viewModel.previousCommand()?.let { commandText = it } },
                        onNext = { viewModel.nextCommand()?.let { commandText = it } },
                        hasHistory = uiState.history.isNotEmpty(),
                    )
                }
            }
        }
    }
}

/**
 * Holds no state of its own: the text, sending flag, suggestions and history availability all come
 * from the caller, and each action is reported back through a callback.
 */
@Composable
private fun CommandInputBar(
    value: String,
    onValueChange: (String) -> Unit,
    onSend: () -> Unit,
    isSending: Boolean,
    suggestions: List<ConsoleCommandEntry>,
    onSuggestionClick: (ConsoleCommandEntry) -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    hasHistory: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(TerminalSurface)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // The chip row is left out when there are no suggestions, so the bar grows and shrinks as
        // suggestions come and go.
        if (suggestions.isNotEmpty()) {
            LazyRow(
                contentPadding = PaddingValues(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                items(suggestions) { command ->
                    SuggestionItem(entry = command, onClick = { onSuggestionClick(command) })
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column {
                // Both arrows share the one `hasHistory` flag, so neither is disabled at either
                // end of the history; the view model signals a boundary by returning null.
                IconButton(onClick = onPrevious, modifier = Modifier.size(24.dp), enabled = hasHistory) {
                    Icon(Icons.Filled.ArrowUpward, "Previous", modifier = Modifier.size(16.dp))
                }
                IconButton(onClick = onNext, modifier = Modifier.size(24.dp), enabled = hasHistory) {
                    Icon(Icons.Filled.ArrowDownward, "Next", modifier = Modifier.size(16.dp))
                }
            }
            Spacer(Modifier.width(5.dp))
            // The keyboard's Send action checks only that the text is not blank, while the send
            // button also waits for `isSending` to clear. Either way the caller trims the text and
            // skips it if nothing is left.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = TerminalGreen, fontSize = 14.sp, fontFamily = FontFamily.Monospace),
                placeholder = { Text("Enter command...", color = Color.Gray, style = MaterialTheme.typography.bodyMedium) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { if (value.isNotBlank()) onSend() }),
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = TerminalGreen, unfocusedTextColor = TerminalGreen,
                    focusedContainerColor = TerminalDarkBg, unfocusedContainerColor = TerminalDarkBg,
                    cursorColor = TerminalGreen,
                    focusedBorderColor = accentCyan,
                    unfocusedBorderColor = Color(0xFF30363D),
                ),
            )
            Spacer(Modifier.width(8.dp))
            // The button is disabled for blank text and while a send is in progress, falling back
            // to a transparent, grey look.
            IconButton(
                onClick = onSend,
                enabled = value.isNotBlank() && !isSending,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = accentCyan.copy(alpha = 0.15f),
                    contentColor = accentCyan,
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = Color.Gray,
                ),
            ) {
                // The spinner takes the icon's place while a send is in progress, keeping the
                // button the same 20 dp size.
                if (isSending) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = accentCyan, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Filled.Send, "Send", Modifier.size(20.dp))
                }
            }
        }
    }
}

@Composable
private fun SuggestionItem(entry: ConsoleCommandEntry, onClick: () -> Unit) {
    // A chip shows only the command's name; the whole `ConsoleCommandEntry` is passed back on
    // click.
    SuggestionChip(onClick = onClick, label = {
        Text(text = entry.name, fontSize = 10.sp, fontFamily = FontFamily.Monospace)
    })
}

@Composable
internal fun ConsoleLine(line: String) {
    // The first matching rule wins, and the `contains` checks match anywhere in the line. So
    // "[ERR] WARN disk" is coloured orange as a warning, because the WARN rule comes before the
    // error rule. Likewise "> list" is shown in the prompt colour, and a line with no marker falls
    // through to green.
    val color = when {
        line.startsWith(">") -> TerminalPrompt
        line.startsWith("!") -> Color(0xFFFF6B6B)
        line.startsWith("[WARN") || line.contains("WARN") -> Color(0xFFFFA500)
        line.startsWith("[ERR") || line.contains("ERROR") -> Color(0xFFFF4444)
        line.startsWith("[INFO") || line.contains("INF") -> Color(0xFF89DDFF)
        else -> TerminalGreen
    }

    // Monospace at 12 sp with an 18 sp line height keeps columns in the output aligned.
    Text(
        text = line,
        color = color,
        style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace, fontSize = 12.sp, lineHeight = 18.sp),
    )
}
