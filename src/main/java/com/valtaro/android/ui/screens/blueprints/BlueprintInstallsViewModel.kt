package com.valtaro.android.ui.screens.blueprints

import retrofit2.HttpException

// Prefers the "error" field of an HTTP error body, then the exception message, then the fallback.
private fun installApiMessage(error: Throwable, fallback: String): String {
    // A failed body read becomes an empty string, so the regex misses and the message fallback
    // applies.
    val body = runCatching {
        (error as? HttpException)?.response()?.errorBody()?.string()
    }.getOrNull().orEmpty()
    Regex("\"error\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)?.let { return it }
    return error.message?.takeIf { it.isNotBlank() } ?: fallback
}
