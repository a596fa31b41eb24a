/*
 * Builds a user-facing message for a failed action, taking the first error, detail or title field
 * from an HTTP error body when one matches.
 */
package com.valtaro.android.ui.screens.map

import retrofit2.HttpException

internal fun mapActionError(error: Throwable, fallback: String): String {
    val body = runCatching { (error as? HttpException)?.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
    val json = Regex("\\\"(?:error|detail|title)\\\"\\s*:\\s*\\\"([^\\\"]+)\\\"").find(body)?.groupValues?.getOrNull(1)
    // A blank exception message falls through to the fallback text.
    return json ?: error.message?.takeIf { it.isNotBlank() } ?: fallback
}
