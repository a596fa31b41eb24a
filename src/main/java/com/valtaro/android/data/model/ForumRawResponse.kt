/*
 * Holds decoded markdown and title; absent fields become empty strings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumRawResponse(
    val markdown: String = "",
    val title: String = "",
)
