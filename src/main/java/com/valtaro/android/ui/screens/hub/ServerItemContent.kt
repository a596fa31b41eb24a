/*
 * Renders one server row of a lazy list as a HubServerCard. It looks up the server by index, reads
 * its pinning flag from uiState and its power-in-flight flag from poweringServers, both by slug,
 * and binds each callback to that server. The card's buttons can then fire their handlers without
 * knowing which server they act on.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.ui.screens.hub.components.HubServerCard

class ServerItemContent(
    private val items: List<ServerSummary>,
    private val uiState: HubUiState,
    private val poweringServers: Set<String>,
    private val onServerSelected: (String) -> Unit,
    private val onShopSelected: (String) -> Unit,
    private val onTogglePin: (String, Boolean) -> Unit,
    private val onAgentUpdateSelected: (String) -> Unit,
    private val onStart: (ServerSummary) -> Unit,
    private val onStop: (ServerSummary) -> Unit,
    private val onRestart: (ServerSummary) -> Unit,
    private val onOpenTenant: (String) -> Unit = {},
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
      // The index must lie within items, or this throws.
      val server: ServerSummary = items[index]
      // Both flags match on slug, so two summaries that share a slug show the same pinning and
      // power state.
      val pinning = uiState.pinningServers.contains(server.slug)
      val isPowerActionInFlight = poweringServers.contains(server.slug)

      // Each handler is rebuilt only when its callback or this server changed, so HubServerCard
      // otherwise receives the same instances.
      val onServerSelectedActionHandler: () -> Unit =
          remember(onServerSelected, server) { ServerSelectedAction(onServerSelected, server) }
      val onShopSelectedActionHandler: () -> Unit =
          remember(onShopSelected, server) { ShopSelectedAction(onShopSelected, server) }
      val onTogglePinActionHandler: (Boolean) -> Unit =
          remember(onTogglePin, server) { TogglePinAction(onTogglePin, server) }
      val onAgentUpdateActionHandler: () -> Unit =
          remember(onAgentUpdateSelected, server) { AgentUpdateAction(onAgentUpdateSelected, server) }
      // The power handlers pass the full ServerSummary, which matches the onStart, onStop and
      // onRestart signatures.
      val onStartActionHandler: () -> Unit = remember(onStart, server) { StartServerAction(onStart, server) }
      val onStopActionHandler: () -> Unit = remember(onStop, server) { StopServerAction(onStop, server) }
      val onRestartActionHandler: () -> Unit = remember(onRestart, server) { RestartServerAction(onRestart, server) }
      // onOpenTenant defaults to a no-op, so if no callback is supplied the card's tenant action
      // does nothing.
      val onOpenTenantHandler: () -> Unit = remember(onOpenTenant, server) { { onOpenTenant(server.slug) } }

      // powerWorking comes from the separate poweringServers set, while pinning comes from
      // uiState.
      HubServerCard(
          server = server,
          onDashboard = onServerSelectedActionHandler,
          onShop = onShopSelectedActionHandler,
          onOpenTenant = onOpenTenantHandler,
          onTogglePin = onTogglePinActionHandler,
          onOpenAgentUpdate = onAgentUpdateActionHandler,
          onStart = onStartActionHandler,
          onStop = onStopActionHandler,
          onRestart = onRestartActionHandler,
          powerWorking = isPowerActionInFlight,
          pinning = pinning,
          indexInList = index,
      )
  }
}
