package com.valtaro.android.ui.screens.hub.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBone

// Shared, capture-free icon lambdas used by the hub hero header.
public object HubHeroIcons {
  /** Reused on every recomposition; the body captures and reads no state. */
  internal val addOutpost: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.AddCircle, contentDescription = "Add outpost", tint = RefugeAmber)
  }

  internal val playerView: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Person, contentDescription = "Player view", tint = RefugeBone)
  }

  internal val account: @Composable () -> Unit = {
        // These labels are what screen readers announce, so renaming one changes the spoken
        // action.
        Icon(imageVector = Icons.Filled.AccountCircle, contentDescription = "Account", tint = RefugeBone)
  }
}
