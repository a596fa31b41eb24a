/*
 * Wraps a key taking index and point into an index-only lazy-list key.
 */
package com.valtaro.android.ui.screens.sleuth

import com.valtaro.android.data.model.SleuthTrackPoint

internal fun SleuthTrackKey(
    key: (Int, SleuthTrackPoint) -> Any,
    items: List<SleuthTrackPoint>,
): (Int) -> Any {
    return { index -> key(index, items[index]) }
}
