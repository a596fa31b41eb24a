package com.valtaro.android.ui.screens.blueprints

import retrofit2.HttpException

// Prefers the "error" or "detail" field of an HTTP error body, then the exception message, then the fallback.
private fun apiMessage(error: Throwable, fallback: String): String {
    val body = runCatching { (error as? HttpException)?.response()?.errorBody()?.string() }.getOrNull().orEmpty()
    // Whichever of "error" or "detail" appears first in the body is used, not a fixed priority.
    val parsed = Regex("\"(?:error|detail)\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)
    return parsed ?: error.message?.takeIf { it.isNotBlank() } ?: fallback
}
