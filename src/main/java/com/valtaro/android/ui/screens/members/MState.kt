/*
 * Immutable members-screen snapshot: member list, role options, loading and busy flags, optional
 * texts.
 */
package com.valtaro.android.ui.screens.members

import com.valtaro.android.data.model.TenantMember

/**
 * Default values give an idle, empty state with every text null.
 */
data class MState(
    val loading: Boolean = false,
    val members: List<TenantMember> = emptyList(),
    val callerRole: Int = 3,
    val roles: List<MemberRoleOption> = emptyList(),
    val busy: Boolean = false,
    val error: String? = null,
    val rolesError: String? = null,
    val message: String? = null,
    val messageIsError: Boolean = false,
)
