package com.valtaro.android.ui.screens.tenantcreate

/**
 * Outpost creation form state.
 */
data class TenantCreateState(
    val saving: Boolean = false,
    val error: String? = null,
    /**
     * Server-assigned slug once created.
     */
    val createdSlug: String? = null,
)
