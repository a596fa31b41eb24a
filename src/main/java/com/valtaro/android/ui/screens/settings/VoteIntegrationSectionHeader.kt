/*
 * Holds a lazy-list item lambda, usable inside LazyItemScope, that calls CollapsibleSectionHeader
 * with "VOTE INTEGRATION".
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val VoteIntegrationSectionHeader: @Composable LazyItemScope.() -> Unit = { CollapsibleSectionHeader("VOTE INTEGRATION") }
