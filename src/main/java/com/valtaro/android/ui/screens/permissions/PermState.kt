/*
 * Immutable state for the permissions screen, in which saving and tierSaving are independent flags
 * that both start false.
 */
package com.valtaro.android.ui.screens.permissions

import com.valtaro.android.data.model.PermissionMap

data class PermState(val loading: Boolean = false, val saving: Boolean = false, val map: PermissionMap = PermissionMap(), val adminTierLevelsEnabled: Boolean = false, val tierSaving: Boolean = false, val error: String? = null, val message: String? = null)
