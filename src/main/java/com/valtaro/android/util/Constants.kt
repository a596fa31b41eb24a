package com.valtaro.android.util

/** App-wide constants. */
object Constants {
    /** How often the map polls its live overlays, and retries a failed metadata load. */
    const val MAP_POLL_INTERVAL_MS: Long = 5_000L
}
