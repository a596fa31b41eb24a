package com.valtaro.android.ui.screens.bans

import org.json.JSONObject

import retrofit2.HttpException

/** Normalizes a platform ID to its Steam_/EOS_ prefixed form, or returns null if it is not recognized. */
internal fun normalizePlatformId(raw: String): String? {
    val t = raw.trim()
    // Prefixed IDs pass through unchanged, and the prefix's letter case is kept as given.
    if (Regex("(?i)^(Steam|EOS)_[A-Za-z0-9]+$").matches(t)) return t
    // Bare 17-digit IDs starting 7656119 get Steam_, and 32-hex IDs get EOS_.
    if (Regex("^7656119\\d{10}$").matches(t)) return "Steam_$t"
    if (Regex("^[0-9a-fA-F]{32}$").matches(t)) return "EOS_$t"
    return null
}

/** Extracts a readable error message from an HTTP error body, falling back to the exception message. */
internal fun Throwable.apiMessage(fallback: String): String {
    val http = this as? HttpException
    val body = http?.response()?.errorBody()?.string()
    if (!body.isNullOrBlank()) {
        runCatching {
            val obj = JSONObject(body)
            // Prefers "message" over "error"; unparsable bodies fall back to the exception
            // message.
            obj.optString("message").ifBlank { obj.optString("error") }
        }.getOrNull()?.takeIf { it.isNotBlank() }?.let { return it }
    }
    return message?.takeIf { it.isNotBlank() } ?: fallback
}
