/*
 * Serializable request body holding one slug; it has no default, so it must always be supplied.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ShopMyRoleRequest(
    val slug: String,
)
