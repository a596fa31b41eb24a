/*
 * Holds a lazy-list item lambda that calls CollapsibleSectionHeader with the fixed label
 * "GENERAL".
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val GeneralSectionHeader: @Composable LazyItemScope.() -> Unit = { CollapsibleSectionHeader("GENERAL") }
