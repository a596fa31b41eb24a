/*
 * Serializable request pairing a server slug with a tier key that may be null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerDonorRequest(val serverSlug: String, val tierKey: String?)
