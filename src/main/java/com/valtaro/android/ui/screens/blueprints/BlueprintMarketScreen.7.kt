package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel

// Inline warning banner and blueprint detail dialog of the blueprint market screen.

@Composable
private fun InlineBlueprintWarning(body: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(6.dp),
        color = refugeBlood.copy(alpha = 0.12f),
    ) {
        Text(
            text = body,
            modifier = Modifier.padding(9.dp),
            color = refugeBlood,
            fontSize = 10.sp,
        )
    }
}

@Composable
private fun BlueprintDetailDialog(
    modset: BlueprintModset,
    loading: Boolean,
    canInstall: Boolean,
    onDismiss: () -> Unit,
    onInstall: () -> Unit,
) {
    // Tapping outside the dialog or pressing back calls onDismiss, the same as CLOSE.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (canInstall) {
                // With canInstall false the confirm slot stays empty and only CLOSE remains.
                Button(
                    onClick = onInstall,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = refugeAmber,
                        contentColor = refugeMidnight,
                    ),
                ) { Text("INSTALL BLUEPRINT") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CLOSE") } },
        title = { Text(modset.name, color = refugeBone) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // The bar sits above the content and does not hide it, so the fields stay readable
                // while loading.
                if (loading) {
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth(),
                        color = refugeAmber,
                    )
                }
                Text(
                    text = modset.summary ?: "Verified blueprint",
                    color = refugeBone,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(8.dp))
                // The tested game version wins over the declared one whenever it is non-null.
                DetailLine("Game", modset.testedGameVersion ?: modset.gameVersion)
                DetailLine("Build", modset.testedGameBuildId ?: "Not reported")
                // A blank or whitespace-only fingerprint reads as still loading, not as an empty
                // value.
                DetailLine(
                    "Manifest",
                    modset.manifestFingerprint.ifBlank { "Loading\u2026" },
                )
                // This line appears only when serverConfig is non-null.
                modset.serverConfig?.let {
                    DetailLine(
                        "Server settings",
                        "${it.propertyCount} safe properties",
                    )
                }
                // The header and spacer are skipped when there are no entries.
                if (modset.entries.isNotEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = "PINNED MODS",
                        color = refugeAmber,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Sorting on the lowercased name keeps the list in case-insensitive order.
                    // sortedBy returns a new list, so modset.entries keeps its own order.
                    modset.entries.sortedBy { it.displayName.lowercase() }.forEach { entry ->
                        Column(modifier = Modifier.padding(vertical = 4.dp)) {
                            Text(
                                text = entry.displayName,
                                color = refugeBone,
                                fontSize = 12.sp,
                            )
                            // Only the first 12 characters of the hash are shown. A shorter hash
                            // is shown whole and still gets the trailing ellipsis.
                            Text(
                                text = "${entry.version} · ${entry.side} · SHA-256 ${entry.sha256.take(12)}…",
                                color = refugeAsh,
                                fontSize = 9.sp,
                                fontFamily = FontFamily.Monospace,
                            )
                        }
                    }
                }
            }
        },
        containerColor = refugePanel,
    )
}
