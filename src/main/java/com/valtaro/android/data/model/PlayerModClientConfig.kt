/*
 * Carries a player's mod client configuration as one value that kotlinx.serialization can encode
 * and decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding an empty object gives enabled false, packageState
 * "not_requested" and both blueprints null.
 */
@Serializable
data class PlayerModClientConfig(
    val enabled: Boolean = false,
    val modsetSlug: String = "",
    val publicAddress: String = "",
    val blueprintAvailable: Boolean = false,
    val installedBlueprintMatches: Boolean = false,
    val packagesReady: Boolean = false,
    val packageState: String = "not_requested",
    val blueprint: PlayerModBlueprint? = null,
    val installedBlueprint: PlayerModInstalledBlueprint? = null
)
