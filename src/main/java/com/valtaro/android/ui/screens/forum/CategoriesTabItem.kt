/*
 * Renders the category card for one lazy-list index. Each card gets a navigate action and an
 * optional new-topic action, and both pass the category slug on to their callbacks.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.ForumCategory

/** Button für neues Thema nur angemeldet; bei [ForumCategory.postLockedToStaff] nur für Forum-Admins. */
internal class CategoriesTabItem(
    private val items: List<ForumCategory>,
    private val onNavigateToCategory: (String) -> Unit,
    private val onNavigateToCompose: ((String) -> Unit)?,
    private val ui: ForumUiState,
) {
    @Composable
    operator fun LazyItemScope.invoke(idx: Int) {
        val cat = items[idx]
        // Keyed on the category and callback, so the action objects are rebuilt only when one of
        // them changes and the card gets stable lambdas across recompositions.
        val onCat = remember(cat, onNavigateToCategory) { CategoryNavigateAction(onNavigateToCategory, cat) }
        val onCompose = remember(cat, onNavigateToCompose) { CategoryComposeAction(onNavigateToCompose, cat) }
        // For example, a signed-in non-admin on a staff-locked category gets false; a signed-out
        // user always gets false.
        CategoryCard(
            cat = cat,
            onNavigate = onCat,
            onNewTopic = onCompose,
            showNewTopicButton = ui.signedIn && (!cat.postLockedToStaff || ui.isForumAdmin),
        )
    }
}
