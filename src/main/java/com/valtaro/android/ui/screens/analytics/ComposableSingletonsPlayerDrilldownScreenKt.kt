package com.valtaro.android.ui.screens.analytics

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.refugeAmber

/** Shared composable lambdas used by the player drilldown screen. */
object `ComposableSingletons$PlayerDrilldownScreenKt` {

    /** One-dp amber divider. */
    internal var lambda_1: @Composable () -> Unit = {
        HorizontalDivider(
            thickness = 1.dp,
            color = refugeAmber.copy(alpha = 0.2f),
        )
    }
}
