/*
 * Draws the restore-from-backup screen as one Compose column whose sections appear in stages,
 * driven by the BState snapshot read at the start of each recomposition. The user picks a ZIP
 * through the injected launcher, previews it through the view model with the tenant slug, adjusts
 * the restore options, and then asks for a restore. That last button only sets the shared
 * confirmRestore flag, so whoever observes that flag performs the restore. Each button's enabled
 * flag comes from the loading, previewing and restoring fields, so this screen's buttons cannot
 * start a second operation while one is running.
 */
package com.valtaro.android.ui.screens.backup

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight

/**
 * Keeps no state of its own; the constructor values are captured so that invoke can be called like
 * a composable function.
 */
internal class BackupScreenContent(
    private val importLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val state: State<BState>,
    private val model: BackupViewModel,
    private val tenantSlug: String,
    private val confirmRestore: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Reads state.value once so every section in this pass renders from the same snapshot;
        // this read also subscribes the composable to later changes.
        val current = state.value
        Column(
            Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            SectionLabel("Restore from backup")
            Text(
                "Choose a ValtaRo ZIP. Previewing never changes server data.",
                color = refugeAsh,
                fontSize = 11.sp,
            )
            // Offering both MIME types lets the picker accept ZIPs that a provider reports only as
            // generic binary. The button is disabled while a file load, preview or restore is
            // running.
            OutlinedButton(
                onClick = { importLauncher.launch(arrayOf("application/zip", "application/octet-stream")) },
                enabled = !current.loadingFile && !current.previewing && !current.restoring,
            ) {
                ChooseZipButtonLabel(state)
            }
            // The file line and Preview button appear only after a file name is set; the size
            // falls back to 0 bytes when selectedBytes is null.
            current.selectedFileName?.let { fileName ->
                Text(
                    "$fileName · ${formatBytes(current.selectedBytes?.size?.toLong() ?: 0L)}",
                    color = refugeBone,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Button(
                    onClick = { model.preview(tenantSlug) },
                    enabled = !current.previewing && !current.restoring,
                    colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight),
                ) {
                    PreviewButtonLabel(state)
                }
            }
            // Everything below, up to the Restore button, renders only after a preview result
            // exists.
            current.preview?.let { preview ->
                HorizontalDivider(color = refugeAsh.copy(alpha = 0.25f))
                Text("Backup contents", color = refugeBone, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                if (preview.currentTenantSlug.isNotBlank()) {
                    Text("Current tenant: ${preview.currentTenantSlug}", color = refugeAsh, fontSize = 10.sp)
                }
                // Sorting by key keeps the order stable between recompositions; trim('"') strips
                // surrounding double quotes from each value's string form, so a value that prints
                // as "abc" shows as abc.
                preview.meta.entries.sortedBy { it.key }.forEach { (key, value) ->
                    Text("$key: ${value.toString().trim('"')}", color = refugeAsh, fontSize = 10.sp)
                }
                preview.tables.entries.sortedBy { it.key }.forEach { (key, count) ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        // Table entries are shown without the .json suffix and with underscores
                        // turned into spaces, so "a_b.json" displays as "a b".
                        Text(
                            key.removeSuffix(".json").replace('_', ' '),
                            color = refugeBone,
                            fontSize = 11.sp,
                        )
                        Text(
                            "$count",
                            color = refugeAmber,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }

                HorizontalDivider(color = refugeAsh.copy(alpha = 0.25f))
                Text("Optional game-state data", color = refugeBone, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Text(
                    "Core configuration is always restored. Choose the additional data to include.",
                    color = refugeAsh,
                    fontSize = 10.sp,
                )
                // The options come from the state snapshot, and changes go back through the model,
                // so this composable never holds a local copy.
                RestoreOptions(
                    options = current.options,
                    onChange = updateOptionsReference(model),
                )
                // Only raises confirmRestore; no restore starts from this click. The button stays
                // enabled during a preview and is disabled only while restoring.
                Button(
                    onClick = { confirmRestore.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !current.restoring,
                    colors = ButtonDefaults.buttonColors(containerColor = refugeBlood, contentColor = refugeBone),
                ) {
                    RestoreButtonLabel(state)
                }
            }
            // The Restored summary depends only on counts being non-empty, not on whether a
            // preview is currently shown.
            if (current.counts.isNotEmpty()) {
                HorizontalDivider(color = refugeAsh.copy(alpha = 0.25f))
                Text("Restored", color = refugeBone, fontWeight = FontWeight.Bold)
                current.counts.entries.sortedBy { it.key }.forEach { (key, value) ->
                    Text("$key: $value", color = refugeAsh, fontSize = 11.sp)
                }
            }
        }
    }
}
