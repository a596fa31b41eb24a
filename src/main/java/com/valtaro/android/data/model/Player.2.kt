package com.valtaro.android.data.model

/**
 * Convenience extensions for [PlayerProfile] / [PlayerStats].
 */

// ─── PlayerProfile convenience ───────────────────────────────────────────────

val PlayerProfile.health: Int get() = currentHealth
val PlayerProfile.stamina: Int get() = currentStamina
val PlayerProfile.playTime: String get() = formatMinutes(playtimeMinutes)
val PlayerProfile.longestLife: String get() = formatMinutes(longestLifeMinutes)

/** Formats a minute count as "Xd Yh Zm", omitting leading zero parts. */
fun formatMinutes(total: Int): String {
    // Zero and negative totals both render as "0m".
    if (total <= 0) return "0m"
    val d = total / 1440
    // Hours left after whole days.
    val h = (total / 60) % 24
    val m = total % 60
    return buildString {
        if (d > 0) append("${d}d ")
        // Hours stay once days are shown, so 1441 gives "1d 0h 1m" and 1500 gives "1d 1h 0m".
        if (h > 0 || d > 0) append("${h}h ")
        append("${m}m")
    }.trim()
}

// ─── PlayerStats convenience ─────────────────────────────────────────────────

val PlayerStats.playTime: String get() = formatMinutes(playtimeMinutes)
val PlayerStats.longestLife: String get() = formatMinutes(longestLifeMinutes)
