package com.valtaro.android.ui.screens.shop

import retrofit2.HttpException

internal fun shopError(error: Throwable): String {
    if (error is HttpException) {
        val body = runCatching { error.response()?.errorBody()?.string() }.getOrNull().orEmpty()
        // Takes the first string "error" or "message" value; an unreadable body becomes empty and
        // matches nothing.
        val parsed = Regex("\"(?:error|message)\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)
        if (parsed != null) return parsed
    }
    return error.message?.takeIf { it.isNotBlank() } ?: "request failed"
}
