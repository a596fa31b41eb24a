/*
 * Serializable presence snapshot whose missing fields decode to the declared defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumPresenceResponse(val count: Int = 0, val users: List<ForumPresenceUser> = emptyList()) {
    /**
     * Returns users unchanged, as an alias.
     */
    val online: List<ForumPresenceUser> get() = users
}
