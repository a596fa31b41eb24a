/*
 * Holds a lazy-list item lambda that calls CollapsibleSectionHeader with the fixed label "FIGHT
 * ARENA".
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val FightArenaSectionHeader: @Composable LazyItemScope.() -> Unit = { CollapsibleSectionHeader("FIGHT ARENA") }
