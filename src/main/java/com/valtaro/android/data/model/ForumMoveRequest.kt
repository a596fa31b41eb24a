/*
 * Serializable holder of a category id, which has no default, so decoding requires it.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumMoveRequest(val categoryId: Int)
