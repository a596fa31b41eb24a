/*
 * Decoded tenant slug and name; absent fields become empty strings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateTenantResponse(
    val tenantSlug: String = "",
    val tenantName: String = ""
)
