package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.BlueprintInstallProgress

/**
 * Content of one install list item: renders an install card whose actions open
 * the progress view or mark the install for cancel confirmation.
 */
class InstallItemContent(
    private val items: List<BlueprintInstallProgress>,
    private val vm: BlueprintInstallsViewModel,
    private val tenantSlug: String,
    private val serverSlug: String,
    private val cancelDelegate: MutableState<BlueprintInstallProgress?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index comes from the list that produced this item, so it is expected to be
        // within items.
        val progress = items[index]

        // A new view action is made only when the view model, either slug or the progress
        // differs from the last composition.
        val onViewProgress = remember(vm, tenantSlug, serverSlug, progress) {
            ViewProgressAction(vm, tenantSlug, serverSlug, progress)
        }

        // The cancel action depends only on progress here. cancelDelegate is not compared, so
        // the first delegate captured stays in use.
        val onCancel = remember(progress) { RequestCancelAction(progress, cancelDelegate) }

        InstallCard(progress, onViewProgress, onCancel)
    }
}
