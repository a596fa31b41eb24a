/*
 * Filter criteria for an audit log query, including a row limit.
 */
package com.valtaro.android.ui.screens.tenantaudit

data class AuditFilters(
    val action: String = "",
    val actor: String = "",
    val since: String = "",
    val until: String = "",
    val limit: Int = 200,
)
