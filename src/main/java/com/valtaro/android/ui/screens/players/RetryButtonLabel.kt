/*
 * Draws the amber RETRY label at 10 sp for use inside a Row, such as a button's content.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeAmber

@Composable
fun RowScope.RetryButtonLabel() = Text("RETRY", color = RefugeAmber, fontSize = 10.sp)
