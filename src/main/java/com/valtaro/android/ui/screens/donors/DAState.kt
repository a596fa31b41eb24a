package com.valtaro.android.ui.screens.donors

import com.valtaro.android.data.model.Donation
import com.valtaro.android.data.model.DonorMessagesConfig
import com.valtaro.android.data.model.DonorTier

/** UI state for the donor admin screen. */
data class DAState(
    val loading: Boolean = false,
    val tiers: List<DonorTier> = emptyList(),
    val donorMessages: DonorMessagesConfig = DonorMessagesConfig(),
    val donations: List<Donation> = emptyList(),
    val error: String? = null,
    /** Error for the donations load, kept separate from `error`. */
    val donationsError: String? = null,
    val message: String? = null,
    val tab: Int = 0
)
