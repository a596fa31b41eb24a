package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber

// RETRY label for a text button (amber, small).
internal val RetryButtonLabel: @Composable RowScope.() -> Unit = {
    Text("RETRY", color = refugeAmber, fontSize = 10.sp)
}
