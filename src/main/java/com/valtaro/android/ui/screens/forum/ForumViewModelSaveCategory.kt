/*
 * Saves a forum category: it creates one when id is null and otherwise updates the category with
 * that id.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumCategoryRequest

internal class ForumViewModelSaveCategory(
    private val id: Int?,
    private val viewModel: ForumViewModel,
    private val body: ForumCategoryRequest
) {
    suspend operator fun invoke() {
        val response = if (id == null) viewModel.api.createForumCategory(body) else viewModel.api.updateForumCategory(id, body)
        // If ok is false, this throws IllegalStateException and loadCategories is skipped.
        check(response.ok) { response.error ?: "The server did not confirm the category change." }
        viewModel.loadCategories()
    }
}
