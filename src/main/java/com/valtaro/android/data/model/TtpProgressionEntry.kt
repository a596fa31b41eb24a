/*
 * Serializable record of one progression entry: names, level, next-level cost, maximum level,
 * kind, parent and icon.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that lacks a key still succeeds.
 */
@Serializable
data class TtpProgressionEntry(
    val name: String = "",
    val localName: String = "",
    val level: Int = 0,
    val costForNextLevel: Int = 0,
    val maxLevel: Int = 0,
    val kind: String = "",
    val parent: String = "",
    val iconName: String = "",
)
