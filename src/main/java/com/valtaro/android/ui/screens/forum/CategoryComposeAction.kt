/*
 * Opens compose for the category's slug; a null compose callback makes the call do nothing.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumCategory

internal class CategoryComposeAction(
    private val onNavigateToCompose: ((String) -> Unit)?,
    private val cat: ForumCategory,
) : () -> Unit {
    override fun invoke() {
        onNavigateToCompose?.invoke(cat.slug)
    }
}
