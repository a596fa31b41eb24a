package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * One plugin of a tenant, as listed by the plugins endpoint; [id] is what the toggle call takes.
 * Every field has a default, so decoding succeeds when keys are absent.
 */
@Serializable
data class TenantPlugin(
    val id: Int = 0,
    val name: String = "",
    val enabled: Boolean = false,
)
