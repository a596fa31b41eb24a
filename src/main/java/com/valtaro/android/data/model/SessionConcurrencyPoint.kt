/*
 * Serializable time point whose nullable peak defaults to null, so points may carry no value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
public data class SessionConcurrencyPoint(
    public val atUtc: String = "",
    public val peak: Int? = null,
)
