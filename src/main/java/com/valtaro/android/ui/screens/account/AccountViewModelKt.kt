@file:JvmName("AccountViewModelKt")

package com.valtaro.android.ui.screens.account

import retrofit2.HttpException

// Prefers the "error" or "message" field of an HTTP error body, then the exception message.
fun accountApiError(error: Throwable, fallback: String): String {
    if (error is HttpException) {
        val body = runCatching { error.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
        // For {"error":"Not found"} this yields "Not found"; an empty value never matches.
        val match = Regex(""""(?:error|message)"\s*:\s*"([^"]+)"""").find(body)
        if (match != null) match.groupValues.getOrNull(1)?.let { return it }
    }
    return error.message?.takeIf { it.isNotBlank() } ?: fallback
}
