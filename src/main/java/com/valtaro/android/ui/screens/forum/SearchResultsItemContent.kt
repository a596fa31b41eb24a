/*
 * Draws one search result row by indexing into items and showing a SearchResultCard for that
 * entry. Both taps pass the same captured entry, so the result and its author resolve to one row.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.ForumSearchEntry

internal class SearchResultsItemContent(
    private val items: List<ForumSearchEntry>,
    private val onOpenResult: (ForumSearchEntry) -> Unit,
    private val onOpenProfile: (ForumSearchEntry) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws rather than skipping the row.
        val entry = items[index]
        SearchResultCard(
            entry = entry,
            onOpen = { onOpenResult(entry) },
            onOpenAuthor = { onOpenProfile(entry) },
        )
    }
}
