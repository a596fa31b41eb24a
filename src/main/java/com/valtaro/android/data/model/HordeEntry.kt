/*
 * Serializable record pairing an id, label and emoji with integer count and radius.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding fills absent keys with empty strings or zero.
 */
@Serializable
data class HordeEntry(val id: String = "", val label: String = "", val emoji: String = "", val count: Int = 0, val radius: Int = 0)
