/*
 * Serializable player record where every field has a default, so absent keys decode to empty
 * strings, null or false.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SleuthPlayer(
    val platformId: String = "",
    val name: String = "",
    val color: String = "",
    val lastSeen: String? = null,
    val online: Boolean = false
)
