@file:JvmName("ClaimsViewModelKt")

package com.valtaro.android.ui.screens.claims

import org.json.JSONObject

import retrofit2.HttpException

/**
 * Prefers the "message" (or "error") field of an HTTP error body,
 * then the exception's own message, then [fallback].
 */
internal fun Throwable.claimApiMessage(fallback: String): String {
    val http = this as? HttpException
    // errorBody().string() consumes the body, so it is read once here and reused as rawBody.
    val rawBody = http?.response()?.errorBody()?.string()
    if (!rawBody.isNullOrBlank()) {
        // A non-JSON body makes JSONObject throw. runCatching turns that into null, and the
        // exception message is used instead.
        val parsed = runCatching {
            val json = JSONObject(rawBody)
            json.optString("message").ifBlank { json.optString("error") }
        }.getOrNull()?.ifBlank { null }
        if (!parsed.isNullOrBlank()) return parsed
    }
    return message?.takeIf { it.isNotBlank() } ?: fallback
}
