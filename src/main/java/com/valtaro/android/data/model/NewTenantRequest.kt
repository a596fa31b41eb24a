/*
 * Serializable request body with one required name, shaped like NewServerRequest.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NewTenantRequest(val name: String)
