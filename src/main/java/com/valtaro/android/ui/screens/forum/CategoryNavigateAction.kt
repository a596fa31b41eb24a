/*
 * Callable that passes the stored category's slug to the navigation callback when invoked.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumCategory

internal class CategoryNavigateAction(
    private val onNavigateToCategory: (String) -> Unit,
    private val cat: ForumCategory,
) : () -> Unit {
    override fun invoke() {
        onNavigateToCategory(cat.slug)
    }
}
