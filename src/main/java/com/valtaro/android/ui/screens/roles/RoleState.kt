/*
 * Immutable screen state for a role list; all defaults describe an empty idle screen, and
 * messageIsError says how to read message.
 */
package com.valtaro.android.ui.screens.roles

import com.valtaro.android.data.model.EconomyRole

data class RoleState(
    val loading: Boolean = false,
    val roles: List<EconomyRole> = emptyList(),
    val error: String? = null,
    val message: String? = null,
    val messageIsError: Boolean = false,
    val mutatingSlug: String? = null,
    val canManage: Boolean = false,
)
