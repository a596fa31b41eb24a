/*
 * Serializable request whose only field is an integer id for a prefab undo.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PrefabUndoRequest(
    val id: Int,
)
