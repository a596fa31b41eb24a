package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ForumBanRequest
import com.valtaro.android.data.model.ForumCategoryRequest
import com.valtaro.android.data.model.ForumReorderRequest
import com.valtaro.android.data.model.ForumTagRequest
import com.valtaro.android.data.model.ForumUnbanRequest
import com.valtaro.android.network.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ForumViewModel(
    private val api: ApiService,
) : ViewModel() {
    private val _ui = MutableStateFlow(ForumUiState())

    // ── Forum admin ───────────────────────────────────────────────────────────

    /** Restore a reported reply. */
    fun restoreReportedReply(replyId: Int) = runAdminAction("restore-reply-$replyId", "Reply restored.") {
        val response = api.restoreForumReply(replyId)
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm restore.")
        loadReports(status = _ui.value.reportStatus, page = _ui.value.reportPage)
    }

    fun loadBans(page: Int = 1) {
        // Records the requested page and clears the old error before the request; the server's
        // page number replaces it on success.
        _ui.value = _ui.value.copy(isBansLoading = true, banPage = page, error = null)
        // Runs in its own coroutine, so admin actions that call this report success before the
        // list reloads, and a failed reload sets only this error.
        viewModelScope.launch {
            try {
                val response = api.getForumBans(page = page)
                _ui.value = _ui.value.copy(
                    isBansLoading = false,
                    bansLoaded = true,
                    bans = response.bans,
                    banPage = response.page,
                    banTotalPages = response.totalPages.coerceAtLeast(1),
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    isBansLoading = false,
                    error = friendlyForumError(error, "Could not load forum bans"),
                )
            }
        }
    }

    fun banAccount(accountId: Int, days: Int?, reason: String?) = runAdminAction(
        "ban-$accountId",
        "Forum ban created.",
    ) {
        val response =
            api.banForumAccount(ForumBanRequest(accountId = accountId, durationDays = days, reason = reason))
        if (!response.ok) throw IllegalStateException("The server did not confirm the ban.")
        // A new ban always returns the list to the first page.
        loadBans(page = 1)
    }

    fun unbanAccount(accountId: Int) = runAdminAction("unban-$accountId", "Forum ban lifted.") {
        val response = api.unbanForumAccount(ForumUnbanRequest(accountId))
        if (!response.ok) throw IllegalStateException("The server did not confirm the unban.")
        // Stays on the current page after lifting a ban.
        loadBans(page = _ui.value.banPage)
        // Reloads the open profile, on its current page or page 1, only when it belongs to the
        // unbanned account.
        _ui.value.profileResponse?.profile?.accountId
            ?.takeIf { it == accountId }
            ?.let { loadProfile(it, _ui.value.profileResponse?.page ?: 1) }
    }

    // ── Category & tag admin ────────────────────────────────────────────────

    fun saveCategory(id: Int?, body: ForumCategoryRequest) = runAdminAction(
        "save-category-${id ?: "new"}",
        if (id == null) "Category created." else "Category updated.",
    ) {
        // A null id creates a category; the action key then ends in "new".
        val response = if (id == null) api.createForumCategory(body) else api.updateForumCategory(id, body)
        if (!response.ok) throw IllegalStateException("The server did not confirm the category.")
        loadCategories()
    }

    fun deleteCategory(id: Int) = runAdminAction("delete-category-$id", "Category removed.") {
        val response = api.deleteForumCategory(id)
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm deletion.")
        loadCategories()
    }

    fun reorderCategories(ids: List<Int>) = runAdminAction("reorder-categories", "Category order saved.") {
        val response = api.reorderForumCategories(ForumReorderRequest(ids))
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm the order.")
        loadCategories()
    }

    fun saveTag(id: Int?, body: ForumTagRequest) = runAdminAction(
        "save-tag-${id ?: "new"}",
        if (id == null) "Tag created." else "Tag updated.",
    ) {
        // A null id creates a tag; otherwise the existing tag is updated.
        val response = if (id == null) api.createForumTag(body) else api.updateForumTag(id, body)
        if (!response.ok) throw IllegalStateException("The server did not confirm the tag.")
        loadTags()
    }

    fun deleteTag(id: Int) = runAdminAction("delete-tag-$id", "Tag removed from the catalog.") {
        val response = api.deleteForumTag(id)
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm deletion.")
        loadTags()
    }

    fun reorderTags(ids: List<Int>) = runAdminAction("reorder-tags", "Tag order saved.") {
        val response = api.reorderForumTags(ForumReorderRequest(ids))
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm the order.")
        loadTags()
    }

    /**
     * Sets the key before launching so the UI can mark which action is busy; both outcomes clear
     * it. Failures become the error text, falling back to "Action failed." when the exception has
     * no message.
     */
    private fun runAdminAction(key: String, success: String, block: suspend () -> Unit) {
        _ui.value = _ui.value.copy(actionKey = key, error = null)
        viewModelScope.launch {
            runCatching { block() }
                .onSuccess { _ui.value = _ui.value.copy(actionKey = null, actionSuccess = success) }
                .onFailure { _ui.value = _ui.value.copy(actionKey = null, error = it.message ?: "Action failed.") }
        }
    }
}
