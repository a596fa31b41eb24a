/*
 * Builds a text-change callback that writes each new value to the view model under the field's
 * key.
 */
package com.valtaro.android.ui.screens.sandbox

import com.valtaro.android.data.model.SandboxSchemaField

internal fun SandboxFieldChangeHandler(vm: SandboxMarketViewModel, f: SandboxSchemaField): (String) -> Unit {
    return { it: String -> vm.updateEncodeValue(f.key, it) }
}
