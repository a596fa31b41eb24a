/*
 * Supplies a small "ALL" text label in 9 sp type for use inside row content such as a button.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver means it can only be called from a Row-style content lambda.
 */
@Composable
private fun RowScope.AllTextButtonLabel() = Text("ALL", fontSize = 9.sp)
