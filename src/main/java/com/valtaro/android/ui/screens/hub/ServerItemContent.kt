package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.ui.screens.hub.components.HubServerCard

/**
 * Row content for one server: it reads the server at index and binds each callback to that server
 * for HubServerCard.
 */
class ServerItemContent(
    private val items: List<ServerSummary>,
    private val uiState: HubUiState,
    private val poweringServers: Set<String>,
    private val onServerSelected: Function1<ServerSummary, Unit>,
    private val onShopSelected: Function1<ServerSummary, Unit>,
    private val onTogglePin: Function2<ServerSummary, Boolean, Unit>,
    private val onAgentUpdateSelected: Function1<ServerSummary, Unit>,
    private val onStart: Function1<ServerSummary, Unit>,
    private val onStop: Function1<ServerSummary, Unit>,
    private val onRestart: Function1<ServerSummary, Unit>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changedFlags: Int) {
    sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
    var dirty = changedFlags
    // When the caller leaves the scope bits (mask 6) at 0, the composer is asked and 4 (changed)
    // or 2 (unchanged) is recorded.
    if ((changedFlags and 6) == 0)
        dirty = dirty or (if (composer.changed(scope)) 4 else 2)

    // The index bits (mask 0x30) get the same treatment: 32 means changed and 16 means unchanged.
    if ((changedFlags and 0x30) == 0)
        dirty = dirty or (if (composer.changed(index)) 32 else 16)

    // Skip when neither the scope nor the index changed
    if ((dirty and 0x93) == 146 && composer.skipping) {
      composer.skipToGroupEnd()

    } else {

      if (isTraceInProgress()) {
        traceEventStart(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
      }

      // The index must lie within items, or this throws before any group is opened.
      val server: ServerSummary = items[index]
      val indexChanged = (dirty shr 3) and 14
      composer.startReplaceGroup(445311797)
      // Both lookups go by slug, so servers that share a slug also share their pinning and
      // power-in-flight state.
      val pinning = uiState.pinningServers.contains(server.slug)
      val isPowerActionInFlight = poweringServers.contains(server.slug)

      composer.startReplaceGroup(1538387433)
      // Each handler is rebuilt only when its callback or this server changed, so HubServerCard
      // otherwise receives the same instances. Remembered values are read back by position, which
      // means these groups must stay in this order and must always run.
      val serverSelectedChanged = composer.changed(onServerSelected) or composer.changed(server)
      var serverSelectedValue = composer.rememberedValue()
      if (serverSelectedChanged || serverSelectedValue === Composer.Companion.Empty) {
        serverSelectedValue = ServerSelectedAction(onServerSelected, server)
        composer.updateRememberedValue(serverSelectedValue)
      }
      val onServerSelectedActionHandler = serverSelectedValue as () -> Unit
      composer.endReplaceGroup()

      composer.startReplaceGroup(1538389351)
      val shopSelectedChanged = composer.changed(onShopSelected) or composer.changed(server)
      var shopSelectedValue = composer.rememberedValue()
      if (shopSelectedChanged || shopSelectedValue === Composer.Companion.Empty) {
        shopSelectedValue = ShopSelectedAction(onShopSelected, server)
        composer.updateRememberedValue(shopSelectedValue)
      }
      val onShopSelectedActionHandler = shopSelectedValue as () -> Unit
      composer.endReplaceGroup()

      composer.startReplaceGroup(1538391382)
      val togglePinChanged = composer.changed(onTogglePin) or composer.changed(server)
      var togglePinValue = composer.rememberedValue()
      if (togglePinChanged || togglePinValue === Composer.Companion.Empty) {
        togglePinValue = TogglePinAction(onTogglePin, server)
        composer.updateRememberedValue(togglePinValue)
      }
      val onTogglePinActionHandler = togglePinValue as (Boolean) -> Unit
      composer.endReplaceGroup()

      composer.startReplaceGroup(1538394062)
      val agentUpdateChanged = composer.changed(onAgentUpdateSelected) or composer.changed(server)
      var agentUpdateValue = composer.rememberedValue()
      if (agentUpdateChanged || agentUpdateValue === Composer.Companion.Empty) {
        agentUpdateValue = AgentUpdateAction(onAgentUpdateSelected, server)
        composer.updateRememberedValue(agentUpdateValue)
      }
      val onAgentUpdateActionHandler = agentUpdateValue as () -> Unit
      composer.endReplaceGroup()

      composer.startReplaceGroup(1538400251)
      val startChanged = composer.changed(onStart) or composer.changed(server)
      var startValue = composer.rememberedValue()
      if (startChanged || startValue === Composer.Companion.Empty) {
        startValue = StartAction(onStart, server)
        composer.updateRememberedValue(startValue)
      }
      val onStartActionHandler = startValue as () -> Unit
      composer.endReplaceGroup()

      composer.startReplaceGroup(1538401722)
      val stopChanged = composer.changed(onStop) or composer.changed(server)
      var stopValue = composer.rememberedValue()
      if (stopChanged || stopValue === Composer.Companion.Empty) {
        stopValue = StopAction(onStop, server)
        composer.updateRememberedValue(stopValue)
      }
      val onStopActionHandler = stopValue as () -> Unit
      composer.endReplaceGroup()

      composer.startReplaceGroup(1538403261)
      val restartChanged = composer.changed(onRestart) or composer.changed(server)
      var restartValue = composer.rememberedValue()
      if (restartChanged || restartValue === Composer.Companion.Empty) {
        restartValue = RestartAction(onRestart, server)
        composer.updateRememberedValue(restartValue)
      }
      val onRestartActionHandler = restartValue as () -> Unit
      composer.endReplaceGroup()

      // The index is passed unchanged, so the card sees its position in items.
      HubServerCard(
          server = server,
          onServerSelected = onServerSelectedActionHandler,
          onShopSelected = onShopSelectedActionHandler,
          onTogglePin = onTogglePinActionHandler,
          onAgentUpdate = onAgentUpdateActionHandler,
          onStart = onStartActionHandler,
          onStop = onStopActionHandler,
          onRestart = onRestartActionHandler,
          isPowerActionInFlight = isPowerActionInFlight,
          isPinning = pinning,
          index = index,
      )
      composer.endReplaceGroup()

      if (isTraceInProgress()) {
        traceEventEnd()
      }

    }
  }
}
