package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TagItemContent(
    private val items: List<com.valtaro.android.data.model.ForumTag>,
    private val ui: ForumUiState,
    private val vm: ForumViewModel,
    private val onEdit: (com.valtaro.android.data.model.ForumTag) -> Unit,
    private val onDelete: (com.valtaro.android.data.model.ForumTag) -> Unit
) {
    @Composable
    operator fun invoke(p0: LazyItemScope, p1: Int) {
        // p1 indexes items; ordering and end checks use ui.forumTags instead.
        val tag: com.valtaro.android.data.model.ForumTag = items[p1]
        // Position of this tag in the full ordered list, or -1 if absent
        val index: Int = run {
            for (ordered in ui.forumTags.withIndex()) {
                if (ordered.value.id == tag.id) {
                    return@run ordered.index
                }
            }
            -1
        }
        // Subtitle joins slug, tone and topic count; moves pass swapIds this index with index - 1
        // or index + 1.
        OrderedRow(tag.name, ((tag.slug + " • ") + tag.tone) + " • " + tag.topicCount + " topics", index == 0, index == ui.forumTags.lastIndex, { -> vm.reorderTags(swapIds(ui.forumTags, index, index - 1)) }, { -> vm.reorderTags(swapIds(ui.forumTags, index, index + 1)) }, { -> onEdit(tag) }, { -> onDelete(tag) })
    }
}

// Tag ids in list order with positions i and j swapped, by the same rule as the category swapIds.
private fun swapIds(tags: List<com.valtaro.android.data.model.ForumTag>, i: Int, j: Int): List<Int> =
    swapIds(tags.map { com.valtaro.android.data.model.ForumCategory(id = it.id) }, i, j)
