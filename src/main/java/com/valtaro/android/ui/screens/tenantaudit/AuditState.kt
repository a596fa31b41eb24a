/*
 * Immutable snapshot of the audit screen: load and export progress, results, active filters and
 * messages.
 */
package com.valtaro.android.ui.screens.tenantaudit

import com.valtaro.android.data.model.AuditLogEntry

data class AuditState(
    val loading: Boolean = false,
    val exporting: Boolean = false,
    val entries: List<AuditLogEntry> = emptyList(),
    val count: Int = 0,
    val filters: AuditFilters = AuditFilters(),
    val error: String? = null,
    val message: String? = null,
    /** Pending export bytes; cleared by exportHandled. */
    val exportBytes: ByteArray? = null,
)
