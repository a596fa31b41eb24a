/*
 * Holds the account screen's state in one StateFlow and changes it through API calls: loading the
 * profile and server list, unlinking a sign-in provider, changing the UI language, signing out and
 * deleting a server. Each action except a forced load first sets a busy field and returns early if
 * that field is already set, so repeated taps start one request. The coroutine then clears the
 * field and writes a success message or an error text from accountApiError. Deleting depends on
 * ownedTenantSlugs, which only a successful load fills in.
 */
package com.valtaro.android.ui.screens.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.auth.SessionManager
import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.data.model.UiLanguageRequest
import com.valtaro.android.data.model.UnlinkRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AccountViewModel @Inject constructor(
    private val api: ApiService,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * The language starts from the value kept by the session, so the screen shows the saved choice
     * before any load finishes.
     */
    private val _state = MutableStateFlow(AccountState(selectedLanguage = session.getUiLanguage()))
    val state: StateFlow<AccountState> = _state.asStateFlow()

    fun load(force: Boolean = false) {
        // A non-forced call during a running load is dropped. A forced call starts a second
        // request, and whichever request finishes last writes the state.
        if (!force && _state.value.loading) return
        _state.value = _state.value.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                val me = api.getMe()
                // error() throws, and the catch turns that into the error text, so me and servers
                // keep their previous values.
                if (!me.signedIn) error("This mobile session is no longer signed in.")
                val servers = api.getMyServers()
                // Only servers of tenants the user owns may be deleted.
                val owned = servers.tenants
                    .filter { it.role.equals("Owner", ignoreCase = true) || it.role == "0" }
                    .map { it.tenantSlug }
                    .toSet()
                // Copying from _state.value at write time keeps any fields that other actions
                // changed while this request was running.
                _state.value = _state.value.copy(
                    loading             = false,
                    me                  = me,
                    servers             = servers.servers,
                    tenants             = servers.tenants,
                    ownedTenantSlugs    = owned,
                )
            } catch (error: Throwable) {
                _state.value = _state.value.copy(
                    loading = false,
                    error = accountApiError(error, "Account could not be loaded"),
                )
            }
        }
    }

    fun unlink(provider: String) {
        if (_state.value.unlinkingProvider != null) return
        _state.value = _state.value.copy(unlinkingProvider = provider, message = null)
        viewModelScope.launch {
            runCatching { api.unlinkAccount(UnlinkRequest(provider)) }
                .onSuccess {
                    // For example, "github" becomes "Github unlinked.".
                    val label = provider.replaceFirstChar { it.uppercase() }
                    _state.value = _state.value.copy(
                        unlinkingProvider = null,
                        message           = "$label unlinked.",
                        messageIsError    = false,
                    )
                    // Forced so that the busy guard in load cannot skip this refresh after the
                    // account changed.
                    load(force = true)
                }
                .onFailure {
                    _state.value = _state.value.copy(
                        unlinkingProvider = null,
                        message           = accountApiError(it, "Unlink failed"),
                        messageIsError    = true,
                    )
                }
        }
    }

    fun setLanguage(language: String) {
        // Picking the language that is already selected sends no request and shows no message.
        if (_state.value.languageSaving || language == _state.value.selectedLanguage) return
        _state.value = _state.value.copy(languageSaving = true, message = null)
        viewModelScope.launch {
            runCatching { api.setUiLanguage(UiLanguageRequest(language)) }
                .mapCatching { response ->
                    if (!response.ok) error(response.error ?: "Language update was rejected")
                    // The language is stored locally only after the server accepts it. A rejection
                    // thrown inside mapCatching becomes a failure, so both the stored and the
                    // selected language stay as they were.
                    session.saveUiLanguage(language)
                }
                .onSuccess {
                    _state.value = _state.value.copy(
                        languageSaving = false,
                        selectedLanguage = language,
                        message = "Language preference saved.",
                        messageIsError = false,
                    )
                }
                .onFailure {
                    _state.value = _state.value.copy(
                        languageSaving = false,
                        message = accountApiError(it, "Language update failed"),
                        messageIsError = true,
                    )
                }
        }
    }

    fun signOut() {
        if (_state.value.signingOut) return
        _state.value = _state.value.copy(signingOut = true, message = null)
        viewModelScope.launch {
            // The local session is cleared even if revoking the token fails.
            runCatching { api.revokeToken() }
            // Runs after the revoke call returns or throws, because runCatching swallows any
            // failure.
            session.clearSession()
            // Nothing in this class sets signedOut back to false.
            _state.value = _state.value.copy(signingOut = false, signedOut = true)
        }
    }

    fun deleteServer(server: ServerSummary) {
        if (_state.value.deletingServerSlug != null) return
        // A server whose tenant slug is not in the owned set is ignored without any message, and
        // so is every server before the first successful load.
        if (!_state.value.ownedTenantSlugs.contains(server.tenantSlug)) return
        _state.value = _state.value.copy(deletingServerSlug = server.slug, message = null)
        viewModelScope.launch {
            runCatching { api.deleteServer(server.tenantSlug, server.slug) }
                .mapCatching { response ->
                    if (!response.ok) {
                        // The body's error text is preferred, then its message, then the fixed
                        // text.
                        error(response.error ?: response.message ?: "Server deletion was rejected")
                    }
                }
                .onSuccess {
                    // The list is updated locally instead of reloading from the API.
                    val remaining = _state.value.servers.filterNot { it.slug == server.slug }
                    // A blank server name falls back to the slug in the message.
                    _state.value = _state.value.copy(
                        deletingServerSlug = null,
                        message = "${server.name.ifBlank { server.slug }} deleted.",
                        messageIsError = false,
                        servers = remaining,
                    )
                }
                .onFailure {
                    _state.value = _state.value.copy(
                        deletingServerSlug = null,
                        message = accountApiError(it, "Server deletion failed"),
                        messageIsError = true,
                    )
                }
        }
    }
}
