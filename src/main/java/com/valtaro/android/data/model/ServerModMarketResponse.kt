/*
 * One page of server mod market items, with a canManage flag and a nullable gameVersion.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModMarketResponse(
    val items: List<ServerModMarketItem> = emptyList(),
    val page: Int = 1,
    val canManage: Boolean = false,
    val gameVersion: String? = null,
)
