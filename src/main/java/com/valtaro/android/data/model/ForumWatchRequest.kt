/*
 * Serializable payload with one required state string and no default value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable data class ForumWatchRequest(val state: String)
