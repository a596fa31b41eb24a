/*
 * Serializable payload of three required integer coordinates x, y and z.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LandClaimRemoveRequest(val x: Int, val y: Int, val z: Int)
