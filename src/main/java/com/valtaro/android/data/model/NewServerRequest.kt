/*
 * Serializable request body that carries one required name string.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NewServerRequest(val name: String)
