package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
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
import com.valtaro.android.data.model.BlueprintValidationResponse
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel
import java.util.Locale

@Composable
private fun BlueprintValidationDialog(
    modset: BlueprintModset,
    response: BlueprintValidationResponse?,
    loading: Boolean,
    canPublish: Boolean,
    onDismiss: () -> Unit,
    onPublish: () -> Unit,
) {
    // Prefer the state from a fetched validation response; until one arrives, fall back to the
    // state stored on the modset.
    val state = response?.state ?: modset.state
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (canPublish && state == "approved") {
                // Publish appears only when the caller allows it and the state is exactly
                // "approved"; every other state, including "published", gets only Close.
                Button(
                    onClick = onPublish,
                    colors = ButtonDefaults.buttonColors(onlineGreen, refugeMidnight),
                ) { Text("Publish") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        title = { Text("Validation · ${modset.name}", color = refugeBone) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                if (loading) LinearProgressIndicator(Modifier.fillMaxWidth(), color = refugeAmber)
                DetailLine("Recipe state", state.ifBlank { "draft" })
                response?.job?.let { job ->
                    DetailLine("Job", job.state.ifBlank { "not queued" })
                    DetailLine("Stage", job.stage.ifBlank { "—" })
                    DetailLine("Attempts", job.attempts.toString())
                    job.workerServerSlug?.let {
                        DetailLine(
                            "Worker",
                            "$it ${job.workerVersion.orEmpty()}".trim(),
                        )
                    }
                    // A null or blank error shows nothing.
                    job.error?.takeIf { it.isNotBlank() }?.let {
                        Text(
                            text = it,
                            color = refugeBlood,
                            fontSize = 10.sp,
                        )
                    }
                }
                response?.evidence?.let { evidence ->
                    HorizontalDivider(color = refugeFog)
                    DetailLine("Outcome", evidence.outcome)
                    // Prefer the version actually tested, falling back to the evidence's general
                    // game version.
                    DetailLine("Tested game", evidence.testedGameVersion ?: evidence.gameVersion)
                    DetailLine("Build", evidence.testedGameBuildId ?: "Not reported")
                    DetailLine("Manifest", evidence.manifestFingerprint)
                    DetailLine("Healthy at", evidence.bootHealthyAt ?: "Not recorded")
                    DetailLine("Duration", "${evidence.durationSeconds}s")
                    // Shows only how many artifact hashes were recorded, not the hashes
                    // themselves.
                    DetailLine("Artifacts", evidence.artifactSha256.size.toString())
                    evidence.logExcerpt.takeIf { it.isNotBlank() }?.let {
                        Text(
                            text = it,
                            color = refugeAsh,
                            fontSize = 9.sp,
                            fontFamily = FontFamily.Monospace,
                        )
                    }
                }
                // Hidden while loading so the "no evidence" message doesn't flash before the
                // response arrives; the progress bar stands in meanwhile.
                if (response?.evidence == null && !loading) {
                    Text(
                        "No validation evidence has been recorded yet.",
                        color = refugeAsh,
                        fontSize = 10.sp,
                    )
                }
            }
        },
        containerColor = refugePanel,
    )
}

@Composable
private fun BlueprintStatePill(state: String) {
    // States not listed here, including blank (shown as draft), use the neutral ash accent.
    val accent = when (state) {
        "published" -> onlineGreen
        "approved" -> onlineGreen
        "testing" -> refugeAmber
        "queued" -> refugeAmber
        "rejected" -> refugeBlood
        else -> refugeAsh
    }
    // The background is the accent at 14% opacity, behind text in the full accent color.
    Surface(shape = RoundedCornerShape(5.dp), color = accent.copy(alpha = 0.14f)) {
        // Locale.ROOT keeps uppercasing independent of the device language, so "in_review" always
        // becomes "IN REVIEW".
        Text(
            text = state.ifBlank { "draft" }.replace('_', ' ').uppercase(Locale.ROOT),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
            color = accent,
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
