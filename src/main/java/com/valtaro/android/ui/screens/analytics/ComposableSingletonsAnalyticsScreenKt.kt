/*
 * Holds one reusable composable lambda for each fixed piece of the analytics screen: a faint amber
 * divider, loading strips and empty-panel messages for the lazy lists, a 7 dp spacer and the retry
 * label. Each lives as a mutable internal property on a singleton object, so every use reads the
 * same lambda instance.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber

/** Shared composable lambdas used by the analytics screen. */
object `ComposableSingletons$AnalyticsScreenKt` {

    /** Faint amber divider with the default thickness. */
    internal var lambda_1: @Composable () -> Unit = {
        HorizontalDivider(
            color = refugeAmber.copy(alpha = 0.18f),
        )
    }

    /** Loading and empty-state items for the lazy panel lists. */
    internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
        LoadingStrip("Refreshing economy panels…")
    }

    /**
     * Loading item for the player panel list.
     */
    internal var lambda_3: @Composable LazyItemScope.() -> Unit = {
        LoadingStrip("Refreshing player panels…")
    }

    /**
     * Empty-state item for player panels, shown through EmptyPanel rather than LoadingStrip.
     */
    internal var lambda_4: @Composable LazyItemScope.() -> Unit = {
        EmptyPanel("No active player data in this range.")
    }

    /**
     * Loading item for the server panel list.
     */
    internal var lambda_5: @Composable LazyItemScope.() -> Unit = {
        LoadingStrip("Refreshing server panels…")
    }

    /**
     * Loading item for the event list.
     */
    internal var lambda_6: @Composable LazyItemScope.() -> Unit = {
        LoadingStrip("Refreshing events…")
    }

    /**
     * Empty-state item for the event list.
     */
    internal var lambda_7: @Composable LazyItemScope.() -> Unit = {
        EmptyPanel("No recorded events in this range.")
    }

    /**
     * Loading item for the activity panel list.
     */
    internal var lambda_8: @Composable LazyItemScope.() -> Unit = {
        LoadingStrip("Refreshing activity panels…")
    }

    /**
     * A fixed 7 dp square gap with no receiver scope, so it is not limited to lazy lists.
     */
    internal var lambda_9: @Composable () -> Unit = {
        Spacer(Modifier.size(7.dp))
    }

    /** Label of the retry text button. */
    internal var lambda_10: @Composable RowScope.() -> Unit = {
        Text("Retry", fontSize = 10.sp)
    }
}
