package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * One choice of a schema field: the stored [value] and an optional display [label].
 */
@Serializable
data class SandboxSchemaValue(
    val value: String = "",
    val label: String? = null,
)
