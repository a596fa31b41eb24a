/*
 * Renders a settings card whose switches and text fields read and write five caller-owned
 * MutableState holders, so every edit lands in the caller's state at once. The class keeps no
 * state of its own; it receives those holders, a plain list of target names and a save callback.
 * Only the button reaches outside the states, turning the members text into a slug list at click
 * time and passing it with the master slug to the callback. The composable extends LazyItemScope,
 * so it can only be called where that receiver is in scope.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog

/**
 * ── FULL SERVER CONFIG ITEM ──────────────────────────────────────────────────
 * Config card for cross-transfer, cluster chat and economy master/members.
 */
internal class FullServerConfigItemContent(
    private val crossTransferEnabledState: MutableState<Boolean>,
    private val clusterChatEnabledState: MutableState<Boolean>,
    private val crossTransferTargetsJsonState: MutableState<String>,
    private val economyMasterSlugState: MutableState<String>,
    private val economyMembersTextState: MutableState<String>,
    private val crossTransferTargets: List<String>,
    private val onSaveEconomyMember: (master: String, members: List<String>) -> Unit,
) {
  /**
   * Each state's value is read during composition, so Compose redraws the card when any of these
   * holders changes, including changes made elsewhere.
   */
  @Composable
  fun LazyItemScope.FullServerConfigItem(
) {
  RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
      ConfigSwitch(
          label = "Cross-Transfer Enabled",
          checked = crossTransferEnabledState.value,
          onCheckedChange = { crossTransferEnabledState.value = it })
      ConfigSwitch(
          label = "Cluster Chat",
          checked = clusterChatEnabledState.value,
          onCheckedChange = { clusterChatEnabledState.value = it })

      // The JSON text is stored exactly as typed; nothing here parses or checks it.
      ConfigTextField(
          label = "Transfer Targets (JSON)",
          value = crossTransferTargetsJsonState.value,
          onValueChange = { crossTransferTargetsJsonState.value = it },
          minLines = 2,
          maxLines = 5)

      ConfigTextField(
          label = "Economy Master Slug",
          value = economyMasterSlugState.value,
          onValueChange = { economyMasterSlugState.value = it })

      // Kept as raw text while typing; splitting into slugs happens only when the button is
      // clicked.
      ConfigTextField(
          label = "Economy Members (slug1, slug2)",
          value = economyMembersTextState.value,
          onValueChange = { economyMembersTextState.value = it })

      // Available targets hint
      if (crossTransferTargets.isNotEmpty()) {
        Spacer(Modifier.height(4.dp))
        Text(
            "AVAILABLE TARGETS",
            color = RefugeAsh,
            fontSize = 9.sp,
            letterSpacing = 1.sp)
        Text(
            crossTransferTargets.joinToString(", "),
            color = RefugeBone,
            fontSize = 11.sp)
      }

      Spacer(Modifier.height(4.dp))
      // Example: "alpha, , beta ," splits into "alpha", " ", " beta ", "", then trims and drops
      // blanks to give [alpha, beta]; empty text gives an empty list. The master slug is passed
      // untrimmed, even if empty.
      Button(
          onClick = {
            val members =
                economyMembersTextState.value
                    .split(",")
                    .map { it.trim() }
                    .filter { it.isNotBlank() }
            onSaveEconomyMember(economyMasterSlugState.value, members)
          },
          modifier = Modifier.fillMaxWidth(),
          colors = ButtonDefaults.buttonColors(containerColor = RefugeFog, contentColor = RefugeBone),
          contentPadding = ButtonDefaults.TextButtonContentPadding) { Text("Save Economy Link") }
    }
  }
}
}
