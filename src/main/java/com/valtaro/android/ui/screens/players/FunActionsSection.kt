/*
 * Emits the FUN ACTIONS heading via the shared SectionLabel, inside lazy-list item content.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.ui.components.SectionLabel

@Composable
fun LazyItemScope.FunActionsSection() = SectionLabel("FUN ACTIONS")
