/*
 * Shows the console of one server. startPolling loads up to 500 recent lines over REST and fetches
 * the command catalog for autocomplete. It then opens a server-sent-events stream whose lines are
 * appended to a single MutableStateFlow of ConsoleUiState, which is exposed read-only. The highest
 * seq seen is shared between backfill and the stream listener so that lines already shown are
 * dropped. The stopped flag and identity checks against the current eventSource keep replaced
 * connections and pending reconnects from touching state, while commands go over REST and a
 * 50-entry history is walked by index.
 */
package com.valtaro.android.ui.screens.console

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.auth.SessionManager
import com.valtaro.android.data.model.ConsoleCommandEntry
import com.valtaro.android.data.model.ConsoleLine
import com.valtaro.android.data.model.ConsoleRequest
import com.valtaro.android.data.model.ok
import com.valtaro.android.data.model.output
import com.valtaro.android.network.ApiClient
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

@HiltViewModel
class ConsoleViewModel @Inject constructor(
    private val api: ApiService,
    private val session: SessionManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ConsoleUiState())
    val uiState: StateFlow<ConsoleUiState> = _uiState.asStateFlow()

    /**
     * Server whose console is shown; the backfill and reconnect paths compare against it so that
     * work started for a previous server does not attach.
     */
    private var activeSlug: String? = null
    @Volatile private var lastSeq: Int = 0
    /**
     * -1 means not navigating history; 0 is the newest command because execute prepends to the
     * list.
     */
    private var historyIndex: Int = -1
    /**
     * Current connection; every listener callback compares its own source to this by identity and
     * ignores events from a replaced one.
     */
    @Volatile private var eventSource: EventSource? = null
    /**
     * Set by stopStream, cleared by startPolling, and checked before any state change or reconnect
     * coming from the stream.
     */
    @Volatile private var stopped: Boolean = false
    private var reconnectJob: Job? = null
    private var backfillJob: Job? = null

    /**
     * Lets parseLine decode payloads that carry extra fields, and fall back to defaults where a
     * value is null or not acceptable for its field.
     */
    private val json = Json { 
        ignoreUnknownKeys = true 
        coerceInputValues = true
    }

    // SSE client: no read timeout (connection is long-lived), pings keep it alive through proxies.
    private val sseClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .pingInterval(25, TimeUnit.SECONDS)
        .build()

    /** Formats a line as `HH:MM:SS [level] text`. */
    private fun formatLine(at: String, level: String, text: String): String {
        // The time part is cut from an ISO timestamp, e.g. "...T12:34:56.789Z" gives "12:34:56". A
        // value without 'T' or '.' is kept whole and cut to 8 characters.
        val time = at.substringAfter('T').substringBefore('.').take(8)
        val lvl = if (level.isNotBlank()) "[$level] " else ""
        // A blank time is dropped so no leading space appears, e.g. ("", "WARN", "disk") gives
        // "[WARN] disk".
        return listOf(time.ifBlank { null }, "$lvl$text".trimEnd())
            .filterNotNull()
            .joinToString(" ")
    }

    /**
     * Backfill recent history via REST, seed autocomplete commands, then attach the
     * live SSE tail.
     */
    fun startPolling(serverSlug: String) {
        // Calling again for the server already streaming does nothing; after a stop, or for
        // another server, setup restarts.
        if (activeSlug == serverSlug && !stopped) return

        // Cancels the old stream and any pending reconnect before new setup; stopped is set to
        // true here and cleared again two lines below.
        stopStream()
        if (activeSlug != serverSlug) lastSeq = 0
        activeSlug = serverSlug
        stopped = false

        backfillJob?.cancel()
        // Cancelling the previous backfill keeps a slow response for an earlier server from
        // overwriting these lines.
        backfillJob = viewModelScope.launch {
            // 1) Backfill via REST.
            try {
                val recent = api.getRecentConsole(serverSlug, 500)
                // Stream events at or below this seq are treated as already backfilled; an empty
                // result gives 0, so every positive seq passes.
                lastSeq = recent.lines.maxOfOrNull { it.seq } ?: 0
                _uiState.value = _uiState.value.copy(
                    outputLines = recent.lines.map { formatLine(it.at, it.level, it.text) },
                    isLoading = false,
                    error = null,
                )
            } catch (e: Exception) {
                // Rethrowing lets a cancelled backfill end here instead of being shown as an error
                // and moving on to the later steps.
                if (e is CancellationException) throw e
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Backfill failed",
                )
            }

            // 2) Command list for autocomplete.
            val cmdResponse = runCatching { api.getConsoleCommands(serverSlug) }.getOrNull()
            val cmds = cmdResponse?.commands ?: emptyList()
            // Hint priority: agent update needed, then agent offline, then any server error text.
            // If the call itself failed, cmdResponse is null and no hint is shown.
            val hint = when {
                cmdResponse?.needsAgentUpdate == true -> "Update the Agent to enable command autocomplete"
                cmdResponse?.agentOffline == true -> "Agent offline · autocomplete unavailable"
                !cmdResponse?.error.isNullOrBlank() -> cmdResponse?.error
                else -> null
            }
            _uiState.value = _uiState.value.copy(commands = cmds, commandCatalogMessage = hint)

            // 3) Attach the live SSE tail only if still on this server.
            if (!stopped && activeSlug == serverSlug) {
                // The stream is only attached if no stop or server switch happened while the calls
                // above were suspended.
                connectStream(serverSlug)
            }
        }
    }

    private fun connectStream(serverSlug: String) {
        if (stopped) return
        // The field is cleared before cancelling, so anything the old source still delivers fails
        // the identity check and schedules no reconnect.
        val previous = eventSource
        eventSource = null
        previous?.cancel()

        val token = session.getToken()
        // Without a token, no reconnect is scheduled; the stream stays off until startPolling runs
        // again.
        if (token == null) {
            _uiState.value = _uiState.value.copy(
                streaming = false,
                error = "Session token unavailable",
            )
            return
        }

        val url = "${ApiClient.baseUrl}s/$serverSlug/api/console/stream"
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "text/event-stream")
            .build()

        val listener = object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                if (stopped || eventSource !== this@ConsoleViewModel.eventSource) return
                _uiState.value = _uiState.value.copy(streaming = true, error = null)
            }

            override fun onEvent(
                eventSource: EventSource,
                id: String?,
                type: String?,
                data: String,
            ) {
                if (stopped || eventSource !== this@ConsoleViewModel.eventSource) return
                val line = parseLine(data)
                // Lines whose seq is not above zero skip deduplication. For example, with lastSeq
                // 120, seq 118 is dropped while seq 121 is shown and becomes the new watermark.
                if (line.seq > 0 && line.seq <= lastSeq) return // dedupe against backfill
                if (line.seq > 0) lastSeq = line.seq
                val formatted = formatLine(line.at, line.level, line.text)
                // update is atomic, which matters because this runs on an OkHttp thread; only the
                // newest 2000 lines are kept.
                _uiState.update { it.copy(outputLines = (it.outputLines + formatted).takeLast(2000)) }
            }

            override fun onClosed(eventSource: EventSource) {
                if (stopped || eventSource !== this@ConsoleViewModel.eventSource) return
                _uiState.value = _uiState.value.copy(streaming = false)
                scheduleReconnect(serverSlug)
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                if (stopped || eventSource !== this@ConsoleViewModel.eventSource) return
                // Prefers the exception message, then the HTTP status, then a generic text.
                val msg = t?.message ?: response?.let { "stream HTTP ${it.code}" } ?: "stream lost"
                _uiState.value = _uiState.value.copy(streaming = false, error = msg)
                scheduleReconnect(serverSlug)
            }
        }

        // newEventSource starts connecting immediately; the assignment makes this source the one
        // the callbacks accept.
        eventSource = EventSources.createFactory(sseClient).newEventSource(request, listener)
    }

    private fun parseLine(data: String): ConsoleLine {
        // Non-JSON data, or JSON that fails to decode, becomes a plain text line.
        if (!data.startsWith("{")) return ConsoleLine(text = data)
        return runCatching { json.decodeFromString<ConsoleLine>(data) }
            .getOrDefault(ConsoleLine(text = data))
    }

    private fun scheduleReconnect(serverSlug: String) {
        if (stopped) return
        // Only one pending reconnect exists at a time; a new failure restarts the wait.
        reconnectJob?.cancel()
        reconnectJob = viewModelScope.launch {
            // The delay is a fixed 3 seconds, so a server that keeps failing is retried every 3
            // seconds until stopped or switched.
            delay(3_000)
            if (!stopped && activeSlug == serverSlug) connectStream(serverSlug)
        }
    }

    /** Manual refresh: re-backfill the tail without tearing down the stream. */
    fun refresh(serverSlug: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val recent = api.getRecentConsole(serverSlug, 500)
                // An empty response keeps the current watermark rather than resetting it.
                lastSeq = recent.lines.maxOfOrNull { it.seq } ?: lastSeq
                _uiState.value = _uiState.value.copy(
                    outputLines = recent.lines.map { formatLine(it.at, it.level, it.text) },
                    isLoading = false,
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Failed",
                )
            }
        }
    }

    fun execute(serverSlug: String, command: String) {
        val trimmed = command.trim()
        // The isSending guard allows one command in flight; blank input is ignored.
        if (trimmed.isBlank() || _uiState.value.isSending) return

        // The command moves to the front without duplicates, capped at 50, e.g. ["b","a"] plus "a"
        // gives ["a","b"].
        val history = (listOf(trimmed) + _uiState.value.history.filter { it != trimmed })
            .take(50)
        historyIndex = -1

        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isSending = true,
                    history = history,
                )
            }
            _uiState.update { it.copy(outputLines = it.outputLines + "> $trimmed") }
            try {
                val result = api.executeCommand(serverSlug, ConsoleRequest(trimmed))
                val output = result.output
                val newLines = when {
                    // Non-blank output wins even on failure. Otherwise the error message is shown,
                    // or "(no output)" on success.
                    output.isNotBlank() -> output.lines().filter { it.isNotBlank() }
                    !result.ok -> listOf("! ${result.error?.message ?: "command failed"}")
                    else -> listOf("(no output)")
                }
                _uiState.update {
                    it.copy(
                        outputLines = it.outputLines + newLines,
                        isSending = false,
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        outputLines = it.outputLines + "! ${e.message ?: "Command failed"}",
                        isSending = false,
                    )
                }
            }
        }
    }

    fun clearOutput() {
        _uiState.value = _uiState.value.copy(outputLines = emptyList())
    }

    /**
     * Suggestions for the first token (the command word). Prefix match on name or
     * alias, capped at 6.
     */
    fun suggestions(input: String): List<ConsoleCommandEntry> {
        val firstToken = input.trimStart().substringBefore(' ').lowercase()
        // Suggestions appear only while typing the first word; once a space follows it, none are
        // offered.
        if (firstToken.isBlank() || input.trimStart().contains(' ')) return emptyList()
        return _uiState.value.commands
            .filter { entry ->
                entry.name.lowercase().startsWith(firstToken) ||
                    entry.aliases.any { it.lowercase().startsWith(firstToken) }
            }
            .take(6)
    }

    fun previousCommand(): String? {
        val history = _uiState.value.history
        if (history.isEmpty()) return null
        // Each call moves one entry older and stops at the oldest, e.g. with 3 entries the indices
        // go 0, 1, 2, 2.
        historyIndex = (historyIndex + 1).coerceAtMost(history.lastIndex)
        return history[historyIndex]
    }

    fun nextCommand(): String? {
        val history = _uiState.value.history
        // Moving past the newest entry leaves navigation and returns "" so the input can be
        // cleared.
        if (historyIndex <= 0) {
            historyIndex = -1
            return ""
        }
        historyIndex--
        return history.getOrNull(historyIndex)
    }

    fun resetHistoryNavigation() {
        historyIndex = -1
    }

    private fun stopStream() {
        // Setting stopped first makes callbacks triggered by the cancels below return early.
        stopped = true
        reconnectJob?.cancel()
        reconnectJob = null
        eventSource?.cancel()
        eventSource = null
        _uiState.value = _uiState.value.copy(streaming = false)
    }

    override fun onCleared() {
        stopStream()
        super.onCleared()
    }
}
