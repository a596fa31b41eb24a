/*
 * Serializable response pairing a list of tenant members with the caller's role.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input decode to an empty list and role 3.
 */
@Serializable
data class MembersListResponse(
    val members: List<TenantMember> = emptyList(),
    val callerRole: Int = 3,
)
