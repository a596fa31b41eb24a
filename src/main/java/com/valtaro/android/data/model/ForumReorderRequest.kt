/*
 * Serializable request body holding a list of integer ids, kept in list order.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumReorderRequest(
    val ids: List<Int>,
)
