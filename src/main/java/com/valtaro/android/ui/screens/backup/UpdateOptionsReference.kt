/*
 * Returns a bound reference to this view model's updateOptions, so callers can pass it as a
 * callback.
 */
package com.valtaro.android.ui.screens.backup

internal fun updateOptionsReference(vm: BackupViewModel): (BackupRestoreOptions) -> Unit = vm::updateOptions
