/*
 * Renders the drafts entry of a lazy list as one full-width card. The card holds
 * BlueprintAuthorTabContent3, which gets the submission access, the screen state, the view model,
 * the create-confirm callback and the quota flag.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtaro.android.data.model.ModsetSubmissionAccess
import com.valtaro.android.ui.components.RefugeCardSimple

internal class BlueprintAuthorTabDraftsItem(
    private val access: ModsetSubmissionAccess?,
    private val ui: BlueprintMarketUiState,
    private val vm: BlueprintMarketViewModel,
    private val onConfirmCreate: () -> Unit,
    private val submitQuotaAvailable: Boolean,
) {
@Composable
internal fun LazyItemScope.BlueprintAuthorTabDraftsItem() {
    RefugeCardSimple(Modifier.fillMaxWidth()) {
        // All arguments pass through unchanged, so BlueprintAuthorTabContent3 decides what an
        // exhausted submit quota shows. A null access shows an empty card.
        access?.let {
            // Built and invoked in place on each composition, so it always reads the state passed
            // in this time.
            BlueprintAuthorTabContent3(
                access = it,
                state = ui,
                model = vm,
                onConfirmCreate = onConfirmCreate,
                submitQuotaAvailable = submitQuotaAvailable,
            ).invoke()
        }
    }
}
}
