/*
 * Holds a lazy-list item lambda that calls CollapsibleSectionHeader with the fixed label "BEAM ME
 * UP".
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val BeamMeUpSectionHeader: @Composable LazyItemScope.() -> Unit = { CollapsibleSectionHeader("BEAM ME UP") }
