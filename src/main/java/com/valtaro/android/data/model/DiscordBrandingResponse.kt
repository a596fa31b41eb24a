/*
 * Pairs saved Discord branding with its defaults; kotlinx.serialization fills either field that is
 * missing from input with a no-argument instance.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DiscordBrandingResponse(
    val saved: DiscordBranding = DiscordBranding(),
    val defaults: DiscordBrandingDefaults = DiscordBrandingDefaults()
)
