/*
 * Serializable request body that carries only the path of the file to delete.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FileDeleteRequest(val path: String)
