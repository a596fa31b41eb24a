package com.valtaro.android.ui.screens.hub.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.ErrorRed
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBone

// Shared, capture-free icon lambdas used by the server card actions.
@Suppress("UNCHECKED_CAST")
public object `ComposableSingletons$HubServerCardKt` {
  /**
   * Capture-free, so one untracked instance serves every card; reading state inside would leave it
   * un-refreshed on recomposition.
   */
  internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      1777162677,
      false,
      @Composable {
        // Play is sized 18dp, one larger than the 17dp used by the other three action icons.
        Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = "Start server", modifier = Modifier.size(18.dp), tint = OnlineGreen)
      },
  ) as Function2<Composer, Int, Unit>

  internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      2128798060,
      false,
      @Composable {
        // Tint colours signal the action: green starts, red stops, amber restarts.
        Icon(imageVector = Icons.Filled.Stop, contentDescription = "Stop server", modifier = Modifier.size(17.dp), tint = ErrorRed)
      },
  ) as Function2<Composer, Int, Unit>

  internal val `lambda-3`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -64340691,
      false,
      @Composable {
        // Screen readers announce this label, so keep it matching what the button actually does.
        Icon(imageVector = Icons.Filled.Refresh, contentDescription = "Safe restart", modifier = Modifier.size(17.dp), tint = RefugeAmber)
      },
  ) as Function2<Composer, Int, Unit>

  internal val `lambda-4`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      539088118,
      false,
      @Composable {
        Icon(imageVector = Icons.Filled.ShoppingBag, contentDescription = "Open shop", modifier = Modifier.size(17.dp), tint = RefugeBone)
      },
  ) as Function2<Composer, Int, Unit>
}
