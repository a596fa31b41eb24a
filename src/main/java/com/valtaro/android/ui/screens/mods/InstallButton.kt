/*
 * Renders the confirm button for a pending mod install. Pressing it asks the view model to install
 * or update the market item, then clears the shared pending-install state. The label uses install
 * wording when no installed copy is given and update wording otherwise.
 */
package com.valtaro.android.ui.screens.mods

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.valtaro.android.data.model.InstalledServerMod
import com.valtaro.android.data.model.ServerModMarketItem
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeMidnight
import kotlin.Pair

internal class InstallButton(
    val viewModel: ModsViewModel,
    val item: ServerModMarketItem,
    val installed: InstalledServerMod?,
    val pendingInstall: MutableState<Pair<ServerModMarketItem, InstalledServerMod?>?>
) {
    /**
     * The click lambda is remembered per view model, item and installed copy. pendingInstall is
     * not a remember key, so the lambda keeps whichever state object it first captured.
     */
    @Composable
    operator fun invoke() {
        // Starts the install and closes the pending-install confirmation.
        val onInstall = remember(viewModel, item, installed) {
            { viewModel.install(item, installed)
                pendingInstall.value = null
            }
        }
        Button(
            onClick = onInstall,
            colors = ButtonDefaults.buttonColors(
                containerColor = RefugeAmber,
                contentColor = RefugeMidnight
            )
        ) {
            Text(
                text = if (installed == null) {
                    "INSTALL SAFELY"
                } else {
                    "UPDATE SAFELY"
                }
            )
        }
    }
}
