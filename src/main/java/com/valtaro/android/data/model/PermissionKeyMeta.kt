/*
 * Serializable label and description pair; either field decodes to an empty string when missing.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PermissionKeyMeta(
    val label: String = "",
    val desc: String = "",
)
