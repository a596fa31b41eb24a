/*
 * Holds a lazy-list item lambda that calls CollapsibleSectionHeader with the fixed label
 * "CURRENCY".
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val CurrencySectionHeader: @Composable LazyItemScope.() -> Unit = { CollapsibleSectionHeader("CURRENCY") }
