/*
 * Deserializable result of creating a forum topic; missing fields decode as 0 or empty strings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumCreateTopicResponse(val id: Int = 0, val slug: String = "", val categorySlug: String = "")
