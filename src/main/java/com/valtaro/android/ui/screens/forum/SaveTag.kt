/*
 * Creates a tag when id is null, otherwise updates it; reloads tags only after the server
 * confirms.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumCatalogMutationResponse
import com.valtaro.android.data.model.ForumTagRequest

suspend fun ForumViewModel.saveTag(id: Int?, body: ForumTagRequest) {
    val response: ForumCatalogMutationResponse = if (id == null) api.createForumTag(body) else api.updateForumTag(id, body)
    // error throws IllegalStateException, so loadTags is skipped and the caller receives the
    // failure.
    if (!response.ok) error(response.error ?: "The server did not confirm the tag change.")
    loadTags()
}
