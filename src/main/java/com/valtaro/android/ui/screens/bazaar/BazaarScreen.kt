/*
 * Shows the bazaar by passing the server slug and back callback unchanged to MarketScreen.
 */
package com.valtaro.android.ui.screens.bazaar

import androidx.compose.runtime.Composable
import com.valtaro.android.ui.screens.market.MarketScreen

@Composable
fun BazaarScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit
) {
    MarketScreen(
        serverSlug = serverSlug,
        onNavigateBack = onNavigateBack
    )
}
