/*
 * Click action that asks the view model to show progress for one install, named by the tenant and
 * server slugs and by the operationId of the progress captured at construction.
 */
package com.valtaro.android.ui.screens.blueprints

import com.valtaro.android.data.model.BlueprintInstallProgress

/** Opens the progress view for one install operation. */
internal class ViewProgressAction(
    private val vm: BlueprintInstallsViewModel,
    private val tenantSlug: String,
    private val serverSlug: String,
    private val progress: BlueprintInstallProgress,
) : Function0<Unit> {
    override fun invoke() {
        vm.viewProgress(tenantSlug, serverSlug, progress.operationId)
    }
}
