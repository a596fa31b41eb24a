/*
 * Draws a small ash-colored caption heading the active buffs items in a lazy list.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeAsh

/**
 * Only top padding of 4 dp is added, spacing the caption from the preceding item.
 */
@Composable
fun LazyItemScope.ActiveBuffsLabel() =
    Text("ACTIVE BUFFS", color = RefugeAsh, fontSize = 10.sp, letterSpacing = 1.sp,
         modifier = Modifier.padding(top = 4.dp))
