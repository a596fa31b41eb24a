/*
 * Serializable dashboard payload whose defaults let missing JSON keys decode as empty values.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DashboardResponse(
    val kpis: KpisData = KpisData(),
    val servers: List<ServerSummary> = emptyList(),
    val recentActivity: List<AuditLogEntry> = emptyList(),
)
