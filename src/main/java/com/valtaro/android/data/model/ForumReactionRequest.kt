/*
 * Serializable request body whose kind defaults to "like" when unspecified.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumReactionRequest(val kind: String = "like")
