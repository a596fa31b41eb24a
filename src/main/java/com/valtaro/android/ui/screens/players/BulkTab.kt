/*
 * Icons are kept as composable lambdas rather than ImageVector values. They can run only inside
 * composition, and each one is drawn at a fixed 14 dp, so callers cannot choose its size or
 * content description.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Message
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Tabs of the bulk actions screen, each with its label and icon. */
internal enum class BulkTab(val label: String, val icon: @Composable () -> Unit) {
    /**
     * A null content description means accessibility services skip these icons.
     */
    BulkAction("Actions", { Icon(Icons.Default.Groups, null, Modifier.size(14.dp)) }),
    GiveAll("Items", { Icon(Icons.Default.Inventory2, null, Modifier.size(14.dp)) }),
    GrantAll("Wallet", { Icon(Icons.Default.AccountBalanceWallet, null, Modifier.size(14.dp)) }),
    Broadcast("Broadcast", { Icon(Icons.Default.Message, null, Modifier.size(14.dp)) }),
    SpawnHorde("Horde", { Icon(Icons.Default.GroupAdd, null, Modifier.size(14.dp)) }),
}
