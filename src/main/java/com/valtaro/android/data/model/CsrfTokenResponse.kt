/*
 * Holds a token decoded from a serialized response; if the token field is absent, it decodes to an
 * empty string.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CsrfTokenResponse(
    val token: String = ""
)
