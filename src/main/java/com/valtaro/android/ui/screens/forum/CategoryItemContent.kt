/*
 * Draws one category row of a lazy list, finding the item's position by id in the UI state's
 * ordered categories. That position sets the first and last flags, and the up and down actions
 * send the swapped id list to the view model.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class CategoryItemContent(
    private val items: List<com.valtaro.android.data.model.ForumCategory>,
    private val ui: ForumUiState,
    private val vm: ForumViewModel,
    private val onEdit: (com.valtaro.android.data.model.ForumCategory) -> Unit,
    private val onDelete: (com.valtaro.android.data.model.ForumCategory) -> Unit
) {
    @Composable
    operator fun invoke(p0: LazyItemScope, p1: Int) {
        val category: com.valtaro.android.data.model.ForumCategory = items[p1]
        // Position of this category in the full ordered list, or -1 if absent
        val index: Int = run {
            for (ordered in ui.categories.withIndex()) {
                if (ordered.value.id == category.id) {
                    return@run ordered.index
                }
            }
            -1
        }
        // Subtitle example: slug "news", 12 topics, staff-locked gives "news • 12 topics •
        // staff-post-only". If the id is absent, index is -1, so it is never first, and it counts
        // as last only when the category list is empty.
        OrderedRow(category.name, ((category.slug + " • ") + category.topicCount) + " topics" + (if (category.postLockedToStaff) " • staff-post-only" else ""), index == 0, index == ui.categories.lastIndex, { -> vm.reorderCategories(swapIds(ui.categories, index, index - 1)) }, { -> vm.reorderCategories(swapIds(ui.categories, index, index + 1)) }, { -> onEdit(category) }, { -> onDelete(category) })
    }
}
