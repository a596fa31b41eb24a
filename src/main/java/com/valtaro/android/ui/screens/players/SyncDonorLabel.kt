/*
 * Draws the bold sync donor label with the same 11 sp size, Black weight and 1 sp spacing as the
 * other action button labels.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.SyncDonorLabel() = Text("SYNC DONOR FROM DISCORD", fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
