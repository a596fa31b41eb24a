/*
 * Backs the Lua plugin screen for one tenant by exposing a single LuaState flow that every method
 * updates through copy. load fetches the installed plugins, the hub catalog and the caller's role.
 * Write operations go through mutate, which lets one operation run at a time using the mutating
 * field, and most of them then call reloadInstalled. viewSource, viewSettings and validate set
 * mutating directly without that gate and open dialog state that dismissDialogs clears. Failures
 * become user-facing text through accountApiError.
 */
package com.valtaro.android.ui.screens.lua

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.LuaCatalogEntry
import com.valtaro.android.data.model.LuaInstallRequest
import com.valtaro.android.data.model.LuaPlugin
import com.valtaro.android.data.model.LuaPluginUpsertRequest
import com.valtaro.android.data.model.LuaSettingsSaveRequest
import com.valtaro.android.data.model.LuaSourceSaveRequest
import com.valtaro.android.data.model.LuaValidateRequest
import com.valtaro.android.network.ApiService
import com.valtaro.android.ui.screens.account.accountApiError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

@HiltViewModel
class LuaViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    private val _state = MutableStateFlow(LuaState())
    val state: StateFlow<LuaState> = _state.asStateFlow()

    /**
     * Installed and catalog requests run in parallel, and the role request starts only after both
     * finish; each result is wrapped in runCatching, so one failure never hides the others.
     * roleError is not cleared up front, but the final copy replaces it, leaving it null when the
     * role call succeeds.
     */
    fun load(tenant: String) {
        _state.value = _state.value.copy(
            loading = true,
            installedError = null,
            catalogError = null,
        )
        viewModelScope.launch {
            coroutineScope {
                val installed = async { runCatching { api.getLuaPlugins(tenant).plugins } }
                val catalog = async { runCatching { api.getLuaCatalog(tenant) } }
                val installedResult = installed.await()
                val catalogResult = catalog.await()
                val catalogValue = catalogResult.getOrNull()
                val roleResult = runCatching { api.getMyRole(tenant) }
                val role = roleResult.getOrNull()
                // The state is read again after the suspensions so that changes made meanwhile,
                // such as a tab switch, are kept rather than overwritten.
                val current = _state.value
                _state.value = current.copy(
                    loading = false,
                    installed = installedResult.getOrElse { current.installed },
                    catalog = catalogValue?.plugins ?: current.catalog,
                    catalogFetchedAt = catalogValue?.fetchedAt ?: current.catalogFetchedAt,
                    installedError = installedResult.exceptionOrNull()
                        ?.let { accountApiError(it, "Installed plugins could not be loaded") },
                    catalogError = catalogResult.exceptionOrNull()
                        ?.let { accountApiError(it, "Plugin Hub could not be loaded") }
                        ?: catalogValue?.error,
                    canManage = role?.isOwner == true ||
                        role?.role.equals("admin", ignoreCase = true),
                    roleError = roleResult.exceptionOrNull()
                        ?.let { accountApiError(it, "Tenant access level could not be checked") },
                )
            }
        }
    }

    fun selectTab(tab: Int) {
        _state.value = _state.value.copy(tab = tab)
    }

    fun refreshCatalog(tenant: String) {
        // Drops a refresh while one is already running. Unlike load, it passes refresh = 1, and on
        // success it takes the response's error field as is, clearing any earlier message.
        if (_state.value.catalogLoading) return
        _state.value = _state.value.copy(catalogLoading = true, catalogError = null)
        viewModelScope.launch {
            runCatching { api.getLuaCatalog(tenant, refresh = 1) }
                .onSuccess {
                    _state.value = _state.value.copy(
                        catalogLoading = false,
                        catalog = it.plugins,
                        catalogFetchedAt = it.fetchedAt,
                        catalogError = it.error,
                    )
                }
                .onFailure {
                    _state.value = _state.value.copy(
                        catalogLoading = false,
                        catalogError = accountApiError(it, "Plugin Hub refresh failed"),
                    )
                }
        }
    }

    /**
     * The busy key is the catalog id, and the message falls back to the id when the name is blank.
     */
    fun install(tenant: String, plugin: LuaCatalogEntry) = mutate(plugin.id, "${plugin.name.ifBlank { plugin.id }} installed.") {
        val result = api.installLuaFromHub(tenant, LuaInstallRequest(plugin.id))
        // error() throws, which mutate catches and passes to failMutation, so a rejected install
        // skips the reload. The text prefers error, then message, then the fixed wording.
        if (!result.ok) error(result.error ?: result.message ?: "Install was rejected")
        reloadInstalled(tenant)
    }

    fun toggle(tenant: String, plugin: LuaPlugin) = mutate(
        key = plugin.slug,
        success = "${plugin.displayName.ifBlank { plugin.slug }} ${if (plugin.enabled) "disabled" else "enabled"}.",
    ) {
        val result = api.installLuaPlugin(
            tenant,
            LuaPluginUpsertRequest(slug = plugin.slug, enabled = !plugin.enabled),
        )
        if (!result.ok) error(result.error ?: result.message ?: "Update was rejected")
        reloadInstalled(tenant)
    }

    fun create(
        tenant: String,
        slug: String,
        name: String,
        author: String,
        source: String,
        enabled: Boolean,
    ) = mutate(slug, "$name saved.") {
        val result = api.installLuaPlugin(
            tenant,
            LuaPluginUpsertRequest(
                slug = slug,
                name = name,
                author = author,
                scriptText = source,
                enabled = enabled,
            ),
        )
        if (!result.ok) error(result.error ?: result.message ?: "Save was rejected")
        reloadInstalled(tenant)
    }

    fun uninstall(tenant: String, plugin: LuaPlugin) = mutate(
        key = plugin.slug,
        success = "${plugin.displayName.ifBlank { plugin.slug }} uninstalled.",
    ) {
        // The response is not checked for ok. The plugin is removed locally instead of reloading,
        // and if the delete throws, the list stays unchanged.
        api.deleteLuaPlugin(tenant, plugin.slug)
        val current = _state.value
        _state.value = current.copy(installed = current.installed.filterNot { it.slug == plugin.slug })
    }

    fun viewSource(tenant: String, plugin: LuaPlugin) {
        // Marks the plugin busy and clears the previous message and validation result before
        // fetching.
        _state.value = _state.value.copy(mutating = plugin.slug, message = null, validation = null)
        viewModelScope.launch {
            runCatching {
                // mutating is cleared and the dialog opened in one copy, only after the fetch
                // returns.
                _state.value = _state.value.copy(
                    mutating = null,
                    sourceView = api.getLuaPluginSource(tenant, plugin.slug),
                )
            }.onFailure { failMutation(it, "Source could not be loaded") }
        }
    }

    fun validate(tenant: String, source: String) {
        // Uses the fixed key "validate", so mutate-based operations are refused while validation
        // runs.
        _state.value = _state.value.copy(mutating = "validate", message = null, validation = null)
        viewModelScope.launch {
            runCatching { api.validateLuaPlugin(tenant, LuaValidateRequest(source)) }
                .onSuccess {
                    _state.value = _state.value.copy(
                        mutating = null,
                        validation = it,
                        message = if (it.ok) "Validation passed." else it.error ?: "Validation failed",
                        messageIsError = !it.ok,
                    )
                }
                .onFailure { failMutation(it, "Validation failed") }
        }
    }

    fun saveSource(tenant: String, slug: String, source: String) = mutate(slug, "$slug source saved and reloaded.") {
        val result = api.saveLuaPluginSource(tenant, slug, LuaSourceSaveRequest(source))
        if (!result.ok) error(result.error ?: result.message ?: "Source save was rejected")
        // Closes the source dialog and drops the stale validation before the list reload.
        _state.value = _state.value.copy(sourceView = null, validation = null)
        reloadInstalled(tenant)
    }

    fun viewSettings(tenant: String, plugin: LuaPlugin) {
        _state.value = _state.value.copy(mutating = plugin.slug, message = null)
        viewModelScope.launch {
            runCatching {
                _state.value = _state.value.copy(
                    mutating = null,
                    settingsView = plugin.slug to api.getLuaPluginSettings(tenant, plugin.slug),
                )
            }.onFailure { failMutation(it, "Settings could not be loaded") }
        }
    }

    fun saveSettings(tenant: String, pluginSlug: String, values: Map<String, JsonElement>) =
        mutate(pluginSlug, "$pluginSlug settings saved and reloaded.") {
            val result = api.saveLuaPluginSettings(tenant, pluginSlug, LuaSettingsSaveRequest(values))
            if (!result.ok) error(result.error ?: result.message ?: "Settings save was rejected")
            // Unlike the other saves, this does not reload the installed list.
            _state.value = _state.value.copy(settingsView = null)
        }

    fun dismissDialogs() {
        // Leaves mutating and message untouched, so an in-flight operation still reports its
        // result.
        _state.value = _state.value.copy(sourceView = null, settingsView = null, validation = null)
    }

    // Runs one plugin operation at a time and reports its outcome in the state.
    private fun mutate(key: String, success: String, operation: suspend () -> Unit) {
        // A call made while another operation is running is dropped without queueing or feedback;
        // key names the item shown as busy.
        if (_state.value.mutating != null) return
        _state.value = _state.value.copy(mutating = key, message = null)
        viewModelScope.launch {
            runCatching { operation() }
                .onSuccess {
                    // Runs only if the whole operation finished, so the message and messageIsError flag
                    // always describe the same outcome.
                    _state.value = _state.value.copy(mutating = null, message = success, messageIsError = false)
                }
                .onFailure { failMutation(it, "Plugin operation failed") }
        }
    }

    /**
     * Never throws. If the post-change fetch fails, only installedError is set, so mutate still
     * shows the success message; for example, a toggle that saved but could not re-fetch shows "X
     * enabled." alongside the list error.
     */
    private suspend fun reloadInstalled(tenant: String) {
        runCatching {
            _state.value = _state.value.copy(
                installed = api.getLuaPlugins(tenant).plugins,
                installedError = null,
            )
        }
            .onFailure {
                _state.value = _state.value.copy(
                    installedError = accountApiError(it, "The change succeeded, but the installed-plugin list could not be refreshed"),
                )
            }
    }

    /**
     * Clears mutating and sets messageIsError in the same copy, so the busy flag and the error
     * text change together.
     */
    private fun failMutation(error: Throwable, fallback: String) {
        _state.value = _state.value.copy(
            mutating = null,
            messageIsError = true,
            message = accountApiError(error, fallback),
        )
    }
}
