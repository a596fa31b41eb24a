/*
 * Serializable pairing of a folder with a manifest SHA-256 string; both fields must be present
 * when decoding.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModTarget(
    public val folder: String,
    public val manifestSha256: String,
)
