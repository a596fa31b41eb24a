/*
 * Deserializable result of creating a forum reply; a missing id decodes as 0.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumCreateReplyResponse(val id: Int = 0)
