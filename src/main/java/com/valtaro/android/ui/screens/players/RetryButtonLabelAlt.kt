/*
 * Draws amber RETRY text at 10 sp, with the same text, color and size as RetryButtonLabel.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeAmber

@Composable
fun RowScope.RetryButtonLabelAlt() = Text("RETRY", color = RefugeAmber, fontSize = 10.sp)
