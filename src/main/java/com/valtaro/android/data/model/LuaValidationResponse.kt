/*
 * Serializable outcome of checking a Lua script: a success flag, an optional error, hook names,
 * metadata and warnings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization accepts input missing any field; ok then
 * reads false.
 */
@Serializable
data class LuaValidationResponse(
    val ok: Boolean = false,
    val error: String? = null,
    val hooks: List<String> = emptyList(),
    val meta: LuaValidationMeta = LuaValidationMeta(),
    val warnings: List<String> = emptyList(),
)
