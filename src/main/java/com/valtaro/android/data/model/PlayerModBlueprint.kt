/*
 * Describes a serializable player mod setup and the game version and build it was tested on.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * The defaults let kotlinx decoding accept input that leaves out any field.
 */
@Serializable
data class PlayerModBlueprint(
    val slug: String = "",
    val name: String = "",
    val manifestFingerprint: String = "",
    val testedGameVersion: String = "",
    val testedGameBuildId: String = "",
    val clientModCount: Int = 0
)
