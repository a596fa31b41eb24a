/*
 * Holds a single platformId string that kotlinx.serialization encodes as a one-field object.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MailBlockRequest(val platformId: String)
