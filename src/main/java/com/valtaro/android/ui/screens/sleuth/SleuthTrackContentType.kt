/*
 * Builds a content-type lambda that gives every track index null.
 */
package com.valtaro.android.ui.screens.sleuth

import com.valtaro.android.data.model.SleuthTrackPoint

internal fun SleuthTrackContentType(
    items: List<SleuthTrackPoint>,
): ((Int) -> Any?) = { index ->
    items[index]
    null
}
