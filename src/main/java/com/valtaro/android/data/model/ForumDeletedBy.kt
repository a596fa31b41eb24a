/*
 * Serializable id and displayName pair; absent fields decode as 0 and an empty string.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumDeletedBy(val id: Int = 0, val displayName: String = "")
