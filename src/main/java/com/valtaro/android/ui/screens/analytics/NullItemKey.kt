/*
 * A key function that returns null for every ping entry.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerPingEntry

internal val NullItemKey: (PlayerPingEntry) -> Nothing? = { null }
