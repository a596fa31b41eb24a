package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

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
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        // If the caller left scope's bits (0x6) unset, compare it here: 4 marks it changed, 2
        // marks it unchanged.
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // The same applies to index in bits 0x30: 32 marks it changed, 16 marks it unchanged.
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // 146 is 0x93 without the force bit, i.e. 2 | 16 | 128. Scope and index are unchanged, so
        // the item is skipped when the composer allows it.
        if (dirty and 0x93 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // The index comes from the list that produced this item, so it is expected to be
            // within items.
            val progress = items[index]
            composer.startReplaceGroup(-1484435565)

            // Each callback gets its own replace group with a distinct key, so their remembered
            // slots never mix.
            composer.startReplaceGroup(-1848999858)
            // A new view action is made only when the view model, either slug or the progress
            // differs from the last composition.
            val viewInvalid = composer.changedInstance(vm) or composer.changed(tenantSlug) or
                composer.changed(serverSlug) or composer.changed(progress)
            var onViewProgress = composer.rememberedValue()
            if (viewInvalid || onViewProgress === Composer.Empty) {
                onViewProgress = ViewProgressAction(vm, tenantSlug, serverSlug, progress)
                composer.updateRememberedValue(onViewProgress)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1848997950)
            // The cancel action depends only on progress here. cancelDelegate is not compared, so
            // the first delegate captured stays in use.
            val cancelInvalid = composer.changed(progress)
            var onCancel = composer.rememberedValue()
            if (cancelInvalid || onCancel === Composer.Empty) {
                onCancel = RequestCancelAction(progress, cancelDelegate)
                composer.updateRememberedValue(onCancel)
            }
            composer.endReplaceGroup()

            // The outer group closes after the card, so both callback groups sit inside it.
            InstallCard(progress, onViewProgress as () -> Unit, onCancel as () -> Unit)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
