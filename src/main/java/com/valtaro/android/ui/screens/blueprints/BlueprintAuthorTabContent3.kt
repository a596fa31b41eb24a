/*
 * Renders a draft-creation form for the author tab as a composable object. It shows a header with
 * the selected pin count and game version, a numbered list of selected mods, three editable draft
 * fields, and a create button gated by quota and input checks. Every value is read from the given
 * BlueprintMarketUiState. Edits go back through model.setDraftField with a field key. The button
 * only calls onConfirmCreate, so creation itself happens outside this code.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.ModsetSubmissionAccess
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeMidnight

internal class BlueprintAuthorTabContent3(
    private val access: ModsetSubmissionAccess,
    private val state: BlueprintMarketUiState,
    private val model: BlueprintMarketViewModel,
    private val onConfirmCreate: () -> Unit,
    private val submitQuotaAvailable: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(11.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "CREATE IMMUTABLE DRAFT",
                        color = RefugeAmber,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        "${state.selectedCatalogIds.size} prepared mod pins · 7DTD ${state.gameVersion}",
                        color = RefugeAsh,
                        fontSize = 9.sp
                    )
                }
                // The spinner follows authorLoading only. The button is disabled by
                // authorWorkingId instead, so the two can differ.
                if (state.authorLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = RefugeAmber,
                        strokeWidth = 2.dp
                    )
                }
            }
            val submissionQuota = state.submissionQuota
            // Creation is allowed when the user can review, when no quota has been loaded, when
            // createLimit is zero or negative (treated as no limit), or when fewer drafts than the
            // limit were created in the last 24 hours. For example, createLimit 5 with
            // createdLast24Hours 5 gives false, which disables the button and colours the quota
            // line red.
            val creationQuotaAvailable = access.canReview ||
                submissionQuota == null ||
                submissionQuota.createLimit <= 0 ||
                submissionQuota.createdLast24Hours < submissionQuota.createLimit
            if (state.selectedCatalogIds.isEmpty()) {
                Text(
                    "Select ready mods on the Prepare tab first.",
                    color = RefugeBlood,
                    fontSize = 10.sp
                )
            } else {
                // At most 12 pins are listed, numbered from 1 in selection order. A name comes
                // from the first candidate whose canonicalId matches, then from a catalog item
                // with the same id. If neither matches, the raw id is shown.
                state.selectedCatalogIds.take(12).forEachIndexed { index, id ->
                    val name = state.candidates.firstOrNull { it.canonicalId == id }?.displayName
                        ?: state.catalog?.items?.firstOrNull { item -> item.id == id }?.displayName
                        ?: id
                    Text(
                        "${index + 1}. $name",
                        color = RefugeBone,
                        fontSize = 9.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // For example, 15 selected pins give 12 rows plus "+3 more selected pins".
                if (state.selectedCatalogIds.size > 12) {
                    Text(
                        "+${state.selectedCatalogIds.size - 12} more selected pins",
                        color = RefugeAmber,
                        fontSize = 9.sp
                    )
                }
                Text(
                    "Pin order follows selection order; deselect and re-add a pin to move it last.",
                    color = RefugeAsh,
                    fontSize = 8.sp
                )
            }
            // The text shown is state.draftName, so typed input only appears once the view model
            // has updated the state under the "name" key.
            OutlinedTextField(
                state.draftName,
                { value -> model.setDraftField("name", value) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Draft name") },
                singleLine = true,
                colors = blueprintFieldColors()
            )
            OutlinedTextField(
                state.draftSummary,
                { value -> model.setDraftField("summary", value) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Summary") },
                maxLines = 4,
                minLines = 2,
                colors = blueprintFieldColors()
            )
            // The config field has no line limit and grows from a 90dp minimum height. It uses a
            // smaller monospace style suited to XML.
            OutlinedTextField(
                state.draftServerConfigXml,
                { value -> model.setDraftField("serverConfig", value) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 90.dp),
                textStyle = LocalTextStyle.current.copy(fontSize = 9.sp, fontFamily = FontFamily.Monospace),
                label = { Text("Server config XML") },
                colors = blueprintFieldColors()
            )
            Text(
                "The service sanitizes secrets. It exposes create and resubmit, but no mutation route for editing pins or metadata after creation.",
                color = RefugeAsh,
                fontSize = 9.sp
            )
            // The button is enabled only when all of these hold: no author action is running, the
            // creation quota allows it, the trimmed name is 3 to 100 characters, the untrimmed
            // summary is at most 500 characters, and at least one pin is selected. For example, a
            // name of " ab " trims to 2 characters and keeps the button disabled. The summary's
            // maxLines limits visible lines, not length.
            Button(
                onClick = onConfirmCreate,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.authorWorkingId == null &&
                    creationQuotaAvailable &&
                    state.draftName.trim().length in 3..100 &&
                    state.draftSummary.length <= 500 &&
                    state.selectedCatalogIds.isNotEmpty(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = RefugeAmber,
                    contentColor = RefugeMidnight
                )
            ) { with(BlueprintAuthorSubmitButtonContent(state)) { BlueprintAuthorSubmitButtonContent() } }
            // The quota line appears only when a quota has been loaded. Its colour reflects only
            // creation availability, not the submission or active counts it also shows.
            state.submissionQuota?.let { quota ->
                Text(
                    "Today: " +
                        "${quota.createdLast24Hours}/${quota.createLimit} drafts · " +
                        "${quota.submittedLast24Hours}/${quota.submitLimit} submissions · " +
                        "${quota.activeForOwner}/${quota.activeOwnerLimit} active",
                    color = if (creationQuotaAvailable) {
                        RefugeAsh
                    } else {
                        RefugeBlood
                    },
                    fontSize = 9.sp
                )
            }
            // This warning depends on the constructor flag, not on state.submissionQuota, so it
            // can appear even when no quota line is shown.
            if (!submitQuotaAvailable) {
                Text(
                    "Submission is temporarily unavailable until the daily or active-validation quota clears.",
                    color = RefugeBlood,
                    fontSize = 9.sp
                )
            }
        }
    }
}
