package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * CTA text and settings for donor messaging; every field defaults to an empty string.
 */
@Serializable
data class DonorMessagesConfig(
    val bazaarLockCta: String = "",
    val bazaarLockSub: String = "",
    val donateUrl: String = "",
    val becomeDonorBtn: String = "",
    val tipNonDonor: String = ""
)
