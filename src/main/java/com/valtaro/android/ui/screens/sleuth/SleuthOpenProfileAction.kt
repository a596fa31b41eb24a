/*
 * Returns a callback that passes only the result's platformId to openProfile.
 */
package com.valtaro.android.ui.screens.sleuth

import com.valtaro.android.data.model.SleuthItemSearchResult

fun sleuthOpenProfileAction(
    openProfile: (String) -> Unit,
    result: SleuthItemSearchResult
): () -> Unit = {
    openProfile(result.platformId)
}
