/*
 * Serializable payload whose only field, targetPlatformId, is required when decoding.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable data class FriendTeleportAppRequest(val targetPlatformId: String)
