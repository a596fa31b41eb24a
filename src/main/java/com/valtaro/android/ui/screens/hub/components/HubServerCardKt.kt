/*
 * Draws the four server-action icons, each a filled Material icon with a fixed label, size and
 * theme tint. Start is 18 dp and the other three are 17 dp. Each lambda only draws its icon and
 * handles no clicks.
 */
package com.valtaro.android.ui.screens.hub.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.ErrorRed
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBone

// Shared, capture-free icon lambdas used by the server card actions.
public object HubServerCardIcons {
  /** Capture-free, so one instance serves every card. */
  internal val start: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = "Start server", modifier = Modifier.size(18.dp), tint = OnlineGreen)
  }

  /**
   * Stop is tinted error red, and its label is what accessibility services read aloud.
   */
  internal val stop: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Stop, contentDescription = "Stop server", modifier = Modifier.size(17.dp), tint = ErrorRed)
  }

  /**
   * Restart uses the refresh glyph. The label says safe restart, but this lambda performs no
   * action itself.
   */
  internal val restart: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Refresh, contentDescription = "Safe restart", modifier = Modifier.size(17.dp), tint = RefugeAmber)
  }

  /**
   * Shop keeps the neutral bone tint and the same 17 dp size as stop and restart.
   */
  internal val shop: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.ShoppingBag, contentDescription = "Open shop", modifier = Modifier.size(17.dp), tint = RefugeBone)
  }
}
