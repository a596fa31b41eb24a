package com.valtaro.android.ui.screens.sleuth

import retrofit2.HttpException

// Maps HTTP failures to a humane, access-aware sentence. Prefer the server's
// own { "error": ... } message when present; otherwise fall back to a
// status-specific line, else the exception/fallback message.
private fun sleuthError(error: Throwable, fallback: String): String {
    val http = error as? HttpException
    val body = runCatching { http?.response()?.errorBody()?.string() }.getOrNull().orEmpty()
    // Only the "error" key is read here, unlike shopError, which also accepts "message".
    val serverMessage = Regex("\"error\"\\s*:\\s*\"([^\"]+)\"")
        .find(body)?.groupValues?.getOrNull(1)
    if (serverMessage != null) return serverMessage
    // A non-HTTP error has a null code and falls to the else branch.
    return when (http?.code()) {
        401 -> "Sign in again to use Sleuth."
        403 -> "Your tenant role does not include Sleuth/config-read access."
        404 -> "This server or Sleuth data is not available."
        else -> error.message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
