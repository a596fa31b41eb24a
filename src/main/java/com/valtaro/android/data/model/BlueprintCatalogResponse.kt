/*
 * Serializable page of blueprint catalog items with paging totals; fields absent from the input
 * take their declared defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BlueprintCatalogResponse(
    val items: List<BlueprintCatalogItem> = emptyList(),
    val page: Int = 1,
    val pageSize: Int = 12,
    val total: Int = 0,
    val totalPages: Int = 0,
)
