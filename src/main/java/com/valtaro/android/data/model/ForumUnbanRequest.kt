/*
 * Serializable request body whose only field is the accountId to unban.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumUnbanRequest(val accountId: Int)
