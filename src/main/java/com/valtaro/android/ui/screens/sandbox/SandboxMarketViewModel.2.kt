package com.valtaro.android.ui.screens.sandbox

import retrofit2.HttpException

// Prefers the "error" or "detail" field of the HTTP error body, then the exception message.
fun sandboxApiMessage(error: Throwable, fallback: String): String {
    // A body that cannot be read counts as empty, so the exception message or fallback wins.
    val body = runCatching {
        (error as? HttpException)?.response()?.errorBody()?.string().orEmpty()
    }.getOrNull().orEmpty()
    return Regex("""\"(?:error|detail)\"\s*:\s*\"([^\"]+)\"""").find(body)?.groupValues?.getOrNull(1)
        ?: error.message?.takeIf { it.isNotBlank() }
        ?: fallback
}
