/*
 * Backs the donor administration screen: a single immutable state object is published through a
 * StateFlow and replaced by copy after every operation. Loading fetches the tier and message
 * configuration plus the donation ledger. Tier and message edits rebuild the whole configuration
 * from current state and send it in one save, then adopt whatever configuration the server
 * returns. Each operation runs in its own viewModelScope coroutine and turns failures into state
 * text rather than throwing, so load should have run first or saves start from empty tiers.
 */
package com.valtaro.android.ui.screens.donors

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.DonationRequest
import com.valtaro.android.data.model.DonorFullConfigRequest
import com.valtaro.android.data.model.DonorMessagesConfig
import com.valtaro.android.data.model.DonorTier
import com.valtaro.android.network.ApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DonorsAdminViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    /**
     * Only this class writes the state; the UI reads it through s, and each method writes a
     * modified copy of the current value.
     */
    private val _state = MutableStateFlow(DAState()); val s: StateFlow<DAState> = _state.asStateFlow()
    fun load(slug: String) {
        // Set before the coroutine starts so a spinner shows at once and stale errors vanish.
        _state.value = _state.value.copy(
            loading = true, error = null, donationsError = null
        )
        viewModelScope.launch {
            try {
                // If the tier fetch throws, the catch below keeps the existing tiers and only sets
                // error and clears loading.
                val resp = api.getDonors(slug)
                // A failing donation ledger keeps the previous list and only reports its own error
                val donations = runCatching { api.getDonations(slug).donations }
                // The server sends tiers keyed by name; a tier with a blank slug takes its key
                // (key "gold" with slug "" becomes slug "gold"), and the list is ordered by
                // sortOrder.
                _state.value = _state.value.copy(
                    loading = false,
                    tiers = resp.tiers.map { (key, tier) ->
                        if (tier.slug.isBlank()) tier.copy(slug = key) else tier
                    }.sortedBy { it.sortOrder },
                    donorMessages = resp.messages,
                    donations = donations.getOrElse { _state.value.donations },
                    error = null,
                    donationsError = donations.exceptionOrNull()?.message?.takeUnless { it.isBlank() }
                        ?: if (donations.exceptionOrNull() == null) null
                        else "Donation ledger could not be loaded"
                )
            } catch (e: Throwable) {
                // The message setter here is error, not message, so a failed load is reported
                // separately from action results.
                _state.value = _state.value.copy(loading = false, error = e.message ?: "Failed")
            }
        }
    }
    /**
     * Stores the index as given, with no range check.
     */
    fun tab(i: Int) { _state.value = _state.value.copy(tab = i) }
    fun saveTier(slug: String, originalKey: String, tier: DonorTier) {
        viewModelScope.launch {
            try {
                // The key is trimmed and lowercased before checking, so " Gold_1 " becomes
                // "gold_1"; a failed require lands in the catch and its text becomes the message.
                val key = tier.slug.trim().lowercase()
                require(Regex("[a-z0-9_]{1,16}").matches(key)) { "Tier key must be 1\u201316 lowercase letters, numbers, or underscores." }
                // Dropping both the original and the new key means a rename removes the old entry,
                // and saving onto an existing key replaces that tier instead of duplicating it.
                val otherTiers = _state.value.tiers.filter { it.slug != originalKey && it.slug != key }
                // The edited tier is appended last, so it is the one kept for its key.
                val tiers = (otherTiers + tier.copy(slug = key)).associateBy { it.slug }
                val resp = api.saveDonor(slug, DonorFullConfigRequest(tiers, _state.value.donorMessages))
                check(resp.ok) { resp.error ?: "Save was rejected" }
                // State takes the server's returned config, not the locally built map.
                _state.value = _state.value.copy(
                    tiers = resp.config.tiers.map { (tierKey, savedTier) ->
                        if (savedTier.slug.isBlank()) savedTier.copy(slug = tierKey) else savedTier
                    }.sortedBy { it.sortOrder },
                    donorMessages = resp.config.messages,
                    message = "Donor tiers saved"
                )
            } catch (e: Throwable) {
                _state.value = _state.value.copy(message = e.message ?: "Could not save donor tiers")
            }
        }
    }
    fun removeTier(slug: String, key: String) {
        viewModelScope.launch {
            try {
                // Removing a key that is not present still saves the unchanged configuration.
                val tiers = _state.value.tiers
                    .filterNot { it.slug == key }
                    .associateBy { it.slug }
                val resp = api.saveDonor(slug, DonorFullConfigRequest(tiers, _state.value.donorMessages))
                check(resp.ok) { resp.error ?: "Remove was rejected" }
                _state.value = _state.value.copy(
                    tiers = resp.config.tiers.map { (tierKey, tier) ->
                        if (tier.slug.isBlank()) tier.copy(slug = tierKey) else tier
                    }.sortedBy { it.sortOrder },
                    donorMessages = resp.config.messages,
                    message = "Tier removed"
                )
            } catch (e: Throwable) { _state.value = _state.value.copy(message = e.message ?: "Could not remove tier") }
        }
    }
    fun saveMessages(slug: String, messages: DonorMessagesConfig) {
        viewModelScope.launch {
            try {
                // Tiers are sent as they are, and only messages are taken back from the response.
                val tiers = _state.value.tiers.associateBy { it.slug }
                val resp = api.saveDonor(slug, DonorFullConfigRequest(tiers, messages))
                check(resp.ok) { resp.error ?: "Save was rejected" }
                _state.value = _state.value.copy(
                    donorMessages = resp.config.messages,
                    message = "Player-facing donor copy saved"
                )
            } catch (e: Throwable) {
                _state.value = _state.value.copy(message = e.message ?: "Could not save donor copy")
            }
        }
    }
    fun reset(slug: String) {
        viewModelScope.launch {
            try {
                val resp = api.resetDonors(slug)
                check(resp.ok) { resp.error ?: "Reset was rejected" }
                _state.value = _state.value.copy(
                    tiers = resp.config.tiers.map { (tierKey, tier) ->
                        if (tier.slug.isBlank()) tier.copy(slug = tierKey) else tier
                    }.sortedBy { it.sortOrder },
                    donorMessages = resp.config.messages,
                    message = "Default donor configuration restored"
                )
            } catch (e: Throwable) {
                _state.value = _state.value.copy(message = e.message ?: "Could not reset donor configuration")
            }
        }
    }
    fun addDonation(slug: String, req: DonationRequest) {
        viewModelScope.launch {
            try {
                val resp = api.addDonation(slug, req)
                // The server's error text wins, then its message, then the fixed text.
                check(resp.ok) { resp.error ?: resp.message ?: "The donation was not added" }
                _state.value = _state.value.copy(message = "Pending donation added")
                // Starts a fresh load; the success message survives because load does not touch
                // message.
                load(slug)
            }
            catch (e: Throwable) { _state.value = _state.value.copy(message = e.message ?: "Could not add donation") }
        }
    }
    fun deleteDonation(slug: String, id: Int) {
        viewModelScope.launch {
            // No response field is checked, so any call that returns without throwing counts as a
            // deletion.
            try { api.deleteDonation(slug, id); _state.value = _state.value.copy(message = "Pending donation deleted"); load(slug) }
            catch (e: Throwable) { _state.value = _state.value.copy(message = e.message ?: "Could not delete donation") }
        }
    }
}
