package com.valtaro.android.ui.screens.account

import com.valtaro.android.data.model.MeResponse
import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.data.model.TenantSummary

data class AccountState(
    val loading: Boolean = false,
    val me: MeResponse? = null,
    val error: String? = null,
    val message: String? = null,
    val messageIsError: Boolean = false,
    val signedOut: Boolean = false,
    val signingOut: Boolean = false,
    val servers: List<ServerSummary> = emptyList(),
    val tenants: List<TenantSummary> = emptyList(),
    /** Tenant slugs owned by the current user. */
    val ownedTenantSlugs: Set<String> = emptySet(),
    /** server slug currently being removed (delete in flight). null when idle. */
    val deletingServerSlug: String? = null,
    /** provider key currently being unlinked, null when idle. */
    val unlinkingProvider: String? = null,
    /** Selected UI language for this user. */
    val selectedLanguage: String = "en",
    /** True while a language change is being saved. */
    val languageSaving: Boolean = false,
) {
    /**
     * Counts linked providers and is true only when both Steam and Discord are linked, so
     * unlinking one always leaves at least one linked. False while me is still null.
     */
    val canUnlink: Boolean
        get() {
            val current = me ?: return false
            val steamLinked = current.steamLinked
            val discordLinked = current.discordLinked
            return (if (steamLinked) 1 else 0) + (if (discordLinked) 1 else 0) > 1
        }
}
