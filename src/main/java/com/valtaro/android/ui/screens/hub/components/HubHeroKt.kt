package com.valtaro.android.ui.screens.hub.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBone

// Shared, capture-free icon lambdas used by the hub hero header.
@Suppress("UNCHECKED_CAST")
public object `ComposableSingletons$HubHeroKt` {
  /**
   * Reused on every recomposition; false leaves it untracked, which holds only while the body
   * captures and reads no state.
   */
  internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1303928205,
      false,
      @Composable {
        Icon(imageVector = Icons.Filled.AddCircle, contentDescription = "Add outpost", tint = RefugeAmber)
      },
  ) as Function2<Composer, Int, Unit>

  internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -191065508,
      false,
      @Composable {
        // These labels are what screen readers announce, so renaming one changes the spoken
        // action.
        Icon(imageVector = Icons.Filled.AccountCircle, contentDescription = "Account", tint = RefugeBone)
      },
  ) as Function2<Composer, Int, Unit>
}
