/*
 * Wraps one provider string in a kotlinx-serializable object, encoded as a single "provider"
 * field.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UnlinkRequest(val provider: String)
