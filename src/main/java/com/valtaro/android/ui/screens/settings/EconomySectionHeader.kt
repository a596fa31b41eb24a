/*
 * Holds a lazy-list item lambda that calls CollapsibleSectionHeader with the fixed label
 * "ECONOMY".
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val EconomySectionHeader: @Composable LazyItemScope.() -> Unit = { CollapsibleSectionHeader("ECONOMY") }
