/*
 * Returns a no-argument callback that forwards the slug and result to inspectItemResult.
 */
package com.valtaro.android.ui.screens.sleuth

import com.valtaro.android.data.model.SleuthItemSearchResult

fun sleuthInspectItemAction(
    viewModel: SleuthViewModel,
    slug: String,
    result: SleuthItemSearchResult
): () -> Unit = {
    viewModel.inspectItemResult(slug, result)
}
