package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** Ответ на создание позиции магазина: id позиции и её артикул. */
@Serializable
data class ShopItemCreateResponse(
    val id: Int = 0,
    val sku: String = "",
)
