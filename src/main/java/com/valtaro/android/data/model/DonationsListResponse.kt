/*
 * Serializable holder for a list of donations decoded from a response.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * A missing donations key decodes to an empty list instead of failing.
 */
@Serializable
data class DonationsListResponse(
    val donations: List<Donation> = emptyList()
)
