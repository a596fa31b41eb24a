/*
 * Serializable presence entry whose absent fields decode to the declared defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumPresenceUser(
    val id: Int = 0,
    val displayName: String = "",
    val avatarUrl: String? = null
)
