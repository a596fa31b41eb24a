package com.valtaro.android.data.model

import java.time.Instant

/** Whether a ban is still in effect (no expiry = permanent). */
val Ban.active: Boolean
    get() {
        // A missing expiry means the ban is permanent and stays active.
        val expires = expiresAt ?: return true
        return try {
            // A ban whose expiry equals the current instant already counts as lifted.
            Instant.parse(expires).isAfter(Instant.now())
        } catch (_: Throwable) {
            // An unparseable expiry keeps the ban active rather than lifting it.
            true
        }
    }

/** Combined output of a console response: payload output, or the error message, or "". */
val ConsoleResponse.output: String
    get() = payload?.output?.takeIf { it.isNotBlank() } ?: error?.message ?: ""

/** Whether a console response is a success: ok flagged and no error. */
val ConsoleResponse.ok: Boolean
    get() = payload?.ok == true && error == null

val ItemEntry.kind: String
    get() = if (isBlock) "Block" else "Item"

/** Path for a file entry. */
val FileEntry.path: String
    get() = name

/**
 * Matches "dir" case-insensitively; every other type counts as a file.
 */
val FileEntry.isDirectory: Boolean
    get() = type.equals("dir", ignoreCase = true)

/** Heuristic: treat content containing a NUL byte as binary. */
val FileContent.isBinary: Boolean
    get() = content.any { it == '\u0000' }
