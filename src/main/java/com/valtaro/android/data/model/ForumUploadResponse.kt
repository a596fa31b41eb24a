/*
 * Serializable holder for the url returned by a forum upload, which falls back to its default when
 * the field is absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumUploadResponse(val url: String = "")
